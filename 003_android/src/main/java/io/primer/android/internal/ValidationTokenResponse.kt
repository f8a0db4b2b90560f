package io.primer.android.internal

/**
 * The answer of POST {baseUrl}/client-token/validate. An absent "success" counts as a failed
 * validation.
 */
internal data class ValidationTokenResponse(val success: Boolean) : IJSONDeserializable {
    companion object {
        @JvmField
        val deserializer: JSONObjectDeserializer<ValidationTokenResponse> =
            JSONObjectDeserializer { json -> ValidationTokenResponse(json.optNullableBoolean("success") ?: false) }
    }
}
