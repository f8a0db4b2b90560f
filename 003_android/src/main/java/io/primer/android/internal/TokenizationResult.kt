package io.primer.android.internal

/**
 * The response to posting a payment instrument: the [token] issued for it.
 */
internal data class TokenizationResult(
    val token: String,
) {
    companion object {
        @JvmField
        val j = JSONObjectDeserializer { json -> TokenizationResult(json.getString("token")) }
    }
}
