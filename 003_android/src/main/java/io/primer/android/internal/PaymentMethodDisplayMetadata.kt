package io.primer.android.internal

import android.graphics.Color

/**
 * How a payment method's button looks on the drop-in sheet, from the configuration's display
 * metadata (button text, colours and the logo's URL for the theme); the method's name when it has none.
 */
internal data class PaymentMethodDisplayMetadata(
    val paymentMethodType: String,
    val text: String,
    val backgroundColor: Int?,
    val textColor: Int?,
    val iconUrl: String?,
) {
    companion object {
        fun from(config: PaymentMethodConfigDataResponse, darkMode: Boolean): PaymentMethodDisplayMetadata {
            val button = config.displayMetadata?.optJSONObject("button")
            fun color(key: String) = button?.optJSONObject(key)?.optString(if (darkMode) "dark" else "colored")
                ?.takeIf { it.isNotEmpty() }?.let(Color::parseColor)
            return PaymentMethodDisplayMetadata(
                paymentMethodType = config.type,
                text = button?.optString("text")?.takeIf { it.isNotEmpty() } ?: config.name ?: config.type,
                backgroundColor = color("backgroundColor"),
                textColor = color("textColor"),
                iconUrl = button?.optJSONObject("iconUrl")?.let(IconUrlDataResponse.JSON_FACTORY::deserialize)
                    ?.let { if (darkMode) it.dark else it.colored },
            )
        }
    }
}
