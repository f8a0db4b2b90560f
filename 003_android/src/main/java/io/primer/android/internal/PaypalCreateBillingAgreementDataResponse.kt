/*
 * Parses the PayPal billing-agreement creation response from JSON into a token id and an approval
 * URL. The deserializer field wraps fromJson for callers that expect a JSONObjectDeserializer.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class PaypalCreateBillingAgreementDataResponse(
    val tokenId: String,
    val approvalUrl: String
) : BillingAgreementResponse {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer { t: JSONObject -> fromJson(t) }

        fun fromJson(jsonObject: JSONObject): PaypalCreateBillingAgreementDataResponse {
            // getString throws JSONException when a key is absent, so both fields are required.
            val tokenId = jsonObject.getString(TOKEN_ID_KEY)
            val approvalUrl = jsonObject.getString(APPROVAL_URL_KEY)

            return PaypalCreateBillingAgreementDataResponse(
                tokenId = tokenId,
                approvalUrl = approvalUrl
            )
        }

        internal const val TOKEN_ID_KEY = "tokenId"
        internal const val APPROVAL_URL_KEY = "approvalUrl"
    }
}
