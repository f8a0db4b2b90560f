package io.primer.android.internal

import org.json.JSONObject

/**
 * Extra information about the payer.
 *
 * @property email The payer's email address.
 * @property externalPayerId External ID of the payer.
 * @property firstName First name of the payer.
 * @property lastName Last name of the payer.
 */
internal data class ExternalPayerInfoRequest(
    val email: String?,
    val externalPayerId: String?,
    val firstName: String?,
    val lastName: String?
) : ExtendedMarker {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ExternalPayerInfoRequest> { t ->
            JSONObject().apply {
                // JSONObject.put with a null value removes the key, so null fields are left out of
                // the output instead of written as JSON null.
                put("email", t.email)
                put("external_payer_id", t.externalPayerId)
                put("first_name", t.firstName)
                put("last_name", t.lastName)
            }
        }
    }
}
