/*
 * Models the 3DS server's begin-auth answer and parses it from JSON. The answer holds the token,
 * an optional resume token and the authentication, whose response code is one of five constants.
 * The deserializer hands the token to its own fromJson and the authentication to
 * Authentication.fromJson. It throws when the token or authentication object is missing.
 */
package io.primer.android.threeds.data.models

import io.primer.android.data.tokenization.models.PaymentMethodTokenInternal
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.optNullableString
import kotlinx.serialization.Serializable
import org.json.JSONObject

/** What the 3DS server answers to begin-auth: the token and the authentication it set up. */
internal data class BeginAuthResponse(
    val token: PaymentMethodTokenInternal,
    val resumeToken: String?,
    val authentication: Authentication,
) {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            BeginAuthResponse(
                PaymentMethodTokenInternal.fromJson(json.getJSONObject("token")),
                json.optNullableString("resumeToken"),
                Authentication.fromJson(json.getJSONObject("authentication")),
            )
        }
    }
}

/**
 * fromJson maps the responseCode string with valueOf, so the string must equal a constant name
 * exactly, for example "AUTH_SUCCESS". Any other value throws IllegalArgumentException.
 */
enum class ResponseCode { NOT_PERFORMED, SKIPPED, AUTH_SUCCESS, AUTH_FAILED, CHALLENGE }

/** A token's 3DS authentication; the ACS fields are there while a challenge is required. */
@Serializable
data class Authentication(
    val responseCode: ResponseCode,
    val reasonCode: String?,
    val reasonText: String?,
    val protocolVersion: String?,
    val transactionId: String?,
    val acsTransactionId: String?,
    val acsReferenceNumber: String?,
    val acsSignedContent: String?,
) {
    companion object {
        /**
         * Only responseCode is required, read with getString, which throws when it is missing.
         * Each remaining field is read through optNullableString.
         */
        internal fun fromJson(json: JSONObject) = Authentication(
            ResponseCode.valueOf(json.getString("responseCode")),
            json.optNullableString("reasonCode"),
            json.optNullableString("reasonText"),
            json.optNullableString("protocolVersion"),
            json.optNullableString("transactionId"),
            json.optNullableString("acsTransactionId"),
            json.optNullableString("acsReferenceNumber"),
            json.optNullableString("acsSignedContent"),
        )
    }
}
