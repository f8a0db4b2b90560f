/*
 * Describes an external payer built from JSON, where email is required while the payer id and
 * names may be null. The class is public, but its deserializer is internal, so only this module
 * builds it from JSON.
 */
package io.primer.android.data.tokenization.models

import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.optNullableString

data class ExternalPayerInfo(
    val email: String,
    val externalPayerId: String?,
    val firstName: String?,
    val lastName: String?
) : BillingAgreementResponse {

    companion object {

        /**
         * JSON keys must match the payload exactly, as lookups are case-sensitive.
         */
        private const val EMAIL_FIELD = "email"
        private const val EXTERNAL_PAYER_ID_FIELD = "externalPayerId"
        private const val FIRST_NAME_FIELD = "firstName"
        private const val LAST_NAME_FIELD = "lastName"

        @JvmField
        internal val deserializer =
            JSONObjectDeserializer {
                // getString throws a JSONException when email is absent; the other three fields
                // use the nullable helper to match their nullable types.
                ExternalPayerInfo(
                    email = it.getString(EMAIL_FIELD),
                    externalPayerId = it.optNullableString(EXTERNAL_PAYER_ID_FIELD),
                    firstName = it.optNullableString(FIRST_NAME_FIELD),
                    lastName = it.optNullableString(LAST_NAME_FIELD)
                )
            }
    }
}
