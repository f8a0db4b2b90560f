/*
 * Builds a customer token response from JSON. The token id is read as an optional string, and the
 * nested sessionData object is parsed by a deserializer read reflectively from SessionData's
 * static field l.
 */
package io.primer.android.internal

internal data class CreateCustomerTokenDataResponse(
    val customerTokenId: String?,
    val sessionData: SessionData
) : IJSONDeserializable {

    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer<CreateCustomerTokenDataResponse> { t ->
            CreateCustomerTokenDataResponse(
                customerTokenId = t.optNullableString("customerTokenId"),
                sessionData = run {
                    // The session data deserializer is looked up through its static field
                    val declaredField = SessionData::class.java.getDeclaredField("l")
                    // The field's type is checked first, so a mismatch fails with a clear message
                    // instead of failing at the unchecked cast below.
                    if (declaredField.type != JSONObjectDeserializer::class.java) {
                        throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
                    }
                    @Suppress("UNCHECKED_CAST")
                    val sessionDataDeserializer = declaredField.get(null) as JSONObjectDeserializer<SessionData>
                    sessionDataDeserializer.deserialize(t.getJSONObject("sessionData"))
                }
            )
        }
    }
}
