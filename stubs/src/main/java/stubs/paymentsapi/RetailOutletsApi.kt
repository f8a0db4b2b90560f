// Stand-in for the payments API's retail-outlet parts (XENDIT_RETAIL_OUTLETS): the outlets that the SDK asks for by
// RPC, the check of the outlet chosen when the method is tokenized, and the voucher of its payment.
//
//   POST /rpc  (Primer-Client-Token) {paymentMethodConfigId} (no command: the SDK writes none for outlets)
//              -> {result:[{id, name, disabled, iconUrl}]}; the config id must be the session's
//              XENDIT_RETAIL_OUTLETS method's (else 400 InvalidRequest).
// A XENDIT_RETAIL_OUTLETS instrument is OFF_SESSION_PAYMENT of that method with sessionInfo.retailOutlet: an id of
// the list that is not disabled; any other is refused (400). Its payment is PENDING and its client token carries
// the voucher: couponCode (computed from the payment's id), retailerName (the outlet's) and expiresAt (in 2 days).
package stubs.paymentsapi

import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

class RetailOutletsApi {
    private class Outlet(val id: String, val name: String, val disabled: Boolean = false)

    private val outlets = listOf(
        Outlet("indomaret", "Indomaret"), Outlet("alfamart", "Alfamart"), Outlet("lawson", "Lawson", disabled = true),
        Outlet("dan-dan", "DAN+DAN"), Outlet("alfamidi", "Alfamidi"),
    )

    /** The outlets asked for by [request] of [session], with their icons under [baseUrl]. */
    fun list(session: PaymentsApiServer.Session, request: JSONObject, baseUrl: String): JSONObject {
        configId(session.paymentMethods, request)
        return JSONObject().put("result", JSONArray(outlets.map {
            JSONObject().put("id", it.id).put("name", it.name).put("disabled", it.disabled)
                .put("iconUrl", "$baseUrl/assets/icons/$TYPE/colored.png")
        }))
    }

    /** Tokenizes [instrument] of the session's [methods]: its outlet must be one of the list, not disabled. */
    fun tokenize(methods: List<JSONObject>, instrument: JSONObject): JSONObject {
        if (instrument.optString("type") != "OFF_SESSION_PAYMENT") throw ApiException(400, "InvalidRequest", "Expected an OFF_SESSION_PAYMENT instrument")
        val configId = configId(methods, instrument)
        val sessionInfo = instrument.optJSONObject("sessionInfo") ?: JSONObject()
        val outlet = sessionInfo.optString("retailOutlet")
        if (outlets.none { it.id == outlet && !it.disabled }) throw ApiException(400, "InvalidRequest", "Unknown retail outlet '$outlet'")
        val data = JSONObject().put("paymentMethodType", TYPE).put("paymentMethodConfigId", configId)
            .put("sessionInfo", JSONObject().put("locale", sessionInfo.optString("locale")).put("retailOutlet", outlet))
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", TYPE).put("paymentInstrumentData", data)
    }

    /** What the client token of the pending payment [id] of [instrument] (a token of [tokenize]) carries. */
    fun voucher(instrument: JSONObject, id: String): JSONObject {
        val outlet = instrument.getJSONObject("paymentInstrumentData").getJSONObject("sessionInfo").getString("retailOutlet")
        val code = (id.hashCode().toLong() and 0x7fffffff).toString().padStart(10, '0')
        return JSONObject().put("couponCode", "TEST$code").put("retailerName", outlets.first { it.id == outlet }.name)
            .put("expiresAt", java.time.Instant.now().plus(java.time.Duration.ofDays(2)).toString())
    }

    private fun configId(methods: List<JSONObject>, request: JSONObject): String {
        val method = methods.firstOrNull { it.getString("type") == TYPE }
        if (method == null || method.getString("id") != request.optString("paymentMethodConfigId")) {
            throw ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of $TYPE")
        }
        return method.getString("id")
    }

    companion object {
        const val TYPE = "XENDIT_RETAIL_OUTLETS"
    }
}
