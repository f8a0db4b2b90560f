package io.primer.android.internal

/**
 * The response to posting a payment instrument: the [token] issued for it, and the type of the
 * instrument tokenized.
 */
internal data class TokenizationResult(
    val token: String,
    val paymentInstrumentType: String,
) {
    companion object {
        @JvmField
        val j = JSONObjectDeserializer { json ->
            TokenizationResult(json.getString("token"), json.optString("paymentInstrumentType"))
        }
    }
}
