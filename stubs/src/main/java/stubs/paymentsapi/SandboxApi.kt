// Part of the payments API stand-in (see PaymentsApiServer.kt): the sandbox processor's test payment
// methods (type PRIMER_TEST_*), whose outcome the buyer chooses in the SDK's test-result selector.
package stubs.paymentsapi

import java.util.UUID
import org.json.JSONObject

internal object SandboxApi {
    private val OUTCOMES = mapOf("AUTHORIZED" to "SUCCESS", "DECLINED" to "DECLINED", "FAILED" to "FAILED")

    /**
     * Tokenizes `{paymentMethodType, paymentMethodConfigId, sessionInfo{flowDecision}}`: the method
     * must be one of the session's, the decision one of the outcomes; the token keeps the decision.
     */
    fun tokenize(methods: List<JSONObject>, type: String, instrument: JSONObject): JSONObject {
        val method = methods.firstOrNull { it.getString("type") == type }
            ?: throw PaymentsApiServer.ApiException(400, "InvalidRequest", "$type is not a payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id")) {
            throw PaymentsApiServer.ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of $type")
        }
        val decision = instrument.optJSONObject("sessionInfo")?.optString("flowDecision").orEmpty()
        if (decision !in OUTCOMES) {
            throw PaymentsApiServer.ApiException(400, "InvalidRequest", "sessionInfo.flowDecision must be one of ${OUTCOMES.keys}")
        }
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type)
            .put("paymentInstrumentData", JSONObject().put("paymentMethodType", type).put("flowDecision", decision))
    }

    /** The status of a payment created from a test method's token: the decision's outcome, else null. */
    fun status(instrumentData: JSONObject?): String? = OUTCOMES[instrumentData?.optString("flowDecision")]
}
