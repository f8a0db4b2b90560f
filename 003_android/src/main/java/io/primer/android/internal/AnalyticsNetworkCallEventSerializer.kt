/*
 * Builds a flat JSONObject from a FinalizeKlarnaSessionDataRequest, writing its
 * paymentMethodConfigId and sessionId under keys of the same names.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class AnalyticsNetworkCallEventSerializer : JSONObjectSerializer<FinalizeKlarnaSessionDataRequest> {

    override fun toJson(t: FinalizeKlarnaSessionDataRequest): JSONObject {
        return JSONObject()
            .apply {
                put("paymentMethodConfigId", t.paymentMethodConfigId)
                put("sessionId", t.sessionId)
            }
    }
}
