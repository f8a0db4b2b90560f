/*
 * Holds a single required email read from a JSON object by a deserializer kept on the companion.
 */
package io.primer.android.data.tokenization.models

import io.primer.android.internal.BillingAgreementResponse
import io.primer.android.internal.JSONObjectDeserializer

internal data class BillingAddress(val email: String) : BillingAgreementResponse {

    companion object {

        private const val EMAIL_FIELD = "email"

        @JvmField
        val deserializer =
            JSONObjectDeserializer {
                // getString throws a JSONException when the email key is absent.
                BillingAddress(
                    it.getString(EMAIL_FIELD)
                )
            }
    }
}
