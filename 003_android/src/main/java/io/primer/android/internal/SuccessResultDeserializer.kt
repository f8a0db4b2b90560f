/*
 * Reads the optional success flag, which is false when absent, into a SuccessResult billing
 * agreement response.
 */
package io.primer.android.internal

import org.json.JSONObject

class SuccessResultDeserializer :
    JSONObjectDeserializer<BillingAgreementResponse> {
    override fun deserialize(t: JSONObject): BillingAgreementResponse =
        SuccessResult(
            t.optBoolean("success"),
        )
}
