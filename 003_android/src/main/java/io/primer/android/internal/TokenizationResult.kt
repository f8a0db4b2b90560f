package io.primer.android.internal

import io.primer.android.data.tokenization.models.PaymentInstrumentData

/**
 * The response to posting a payment instrument: the [token] issued for it, and the type of the
 * instrument tokenized.
 */
internal data class TokenizationResult(
    val token: String,
    val paymentInstrumentType: String,
    val paymentInstrumentData: PaymentInstrumentData? = null,
) {
    companion object {
        @JvmField
        val j = JSONObjectDeserializer { json ->
            TokenizationResult(
                json.getString("token"),
                json.optString("paymentInstrumentType"),
                json.optJSONObject("paymentInstrumentData")?.let { PaymentInstrumentData(it.optNullableString("network")) },
            )
        }
    }
}
