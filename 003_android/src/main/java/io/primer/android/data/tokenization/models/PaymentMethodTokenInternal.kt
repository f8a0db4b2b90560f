package io.primer.android.data.tokenization.models

import io.primer.android.internal.optNullableString
import io.primer.android.threeds.data.models.Authentication
import kotlinx.serialization.Serializable
import org.json.JSONObject

/**
 * A payment method token as the payments API returns it, with its 3DS authentication once begun.
 */
@Serializable
data class PaymentMethodTokenInternal(
    val token: String,
    val paymentInstrumentType: String,
    val threeDSecureAuthentication: Authentication?,
) {
    companion object {
        internal fun fromJson(json: JSONObject) = PaymentMethodTokenInternal(
            json.getString("token"),
            json.optString("paymentInstrumentType"),
            json.optJSONObject("threeDSecureAuthentication")?.let(Authentication::fromJson),
        )
    }
}
