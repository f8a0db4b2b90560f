// Part of the payments API stand-in (see PaymentsApiServer.kt): iPay88. A session's payment method
// with implementationType IPAY88_SDK (options {merchantId: the iPay88 merchant code,
// iPay88PaymentMethodId, iPay88ActionType}) is tokenized as an off-session payment; its payment is
// PENDING with a client token carrying the statusUrl, the backendCallbackUrl and the
// primerTransactionId (the iPay88 reference). iPay88's gateway (paths chosen here):
//   POST /ipay88/gateway/payments    {MerchantCode, PaymentId, RefNo, Amount (major units), Currency,
//                                    ProdDesc, UserName, UserEmail, ...} -> {status 1|0, transId, refNo,
//                                    errDesc}: the reference must be a pending iPay88 payment, the
//                                    merchant code, amount and currency its; by the amount's last two
//                                    minor-unit digits, 02 is declined and 03 leaves the gateway
//                                    unavailable (503); any other is paid, and the payment's backend
//                                    callback completes it (its status URL then answers COMPLETE)
//   POST /mocked-flows/finalize      {paymentMethodType} -> {}: in a SANDBOX session, the mocked flow
//                                    of its pending payment of that type is finalized, as if paid
package stubs.paymentsapi

import java.math.BigDecimal
import java.util.Currency
import java.util.UUID
import org.json.JSONObject

class IPay88Api {
    private class Pending(
        val sessionId: String,
        val type: String,
        val merchantCode: String,
        val payment: JSONObject,
        val complete: () -> Unit,
        val fail: (String) -> Unit,
    )

    private val pending = java.util.concurrent.ConcurrentHashMap<String, Pending>()

    /** Tokenizes an IPAY88_SDK method's off-session instrument {paymentMethodType, paymentMethodConfigId, sessionInfo{locale, redirectionUrl}}. */
    fun tokenize(methods: List<JSONObject>, type: String, instrument: JSONObject): JSONObject {
        val method = methods.firstOrNull { it.getString("type") == type && it.optString("implementationType") == "IPAY88_SDK" }
            ?: throw PaymentsApiServer.ApiException(400, "InvalidRequest", "$type is not an iPay88 payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id")) {
            throw PaymentsApiServer.ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of $type")
        }
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type)
            .put("paymentInstrumentData", JSONObject().put("paymentMethodType", type)
                .put("paymentMethodConfigId", method.getString("id")).put("sessionInfo", instrument.optJSONObject("sessionInfo")))
    }

    /** The pending iPay88 [payment] of [method] awaits the gateway (or, mocked, its finalization). */
    fun await(sessionId: String, method: JSONObject, payment: JSONObject, complete: () -> Unit, fail: (String) -> Unit) {
        val merchantCode = method.optJSONObject("options")?.optString("merchantId").orEmpty()
        pending[payment.getString("id")] = Pending(sessionId, method.getString("type"), merchantCode, payment, complete, fail)
    }

    /** iPay88's gateway paying [request]: see the header. */
    fun gateway(request: JSONObject): JSONObject {
        val refNo = request.optString("RefNo")
        val transId = "T" + UUID.randomUUID().toString().replace("-", "").take(12).uppercase()
        fun refused(reason: String) = JSONObject().put("status", 0).put("transId", transId).put("refNo", refNo).put("errDesc", reason)
        val entry = pending[refNo]?.takeIf { it.payment.optString("status") == "PENDING" } ?: return refused("Invalid reference number")
        val currency = entry.payment.getString("currencyCode")
        val minor = entry.payment.getLong("amount")
        val amount = BigDecimal.valueOf(minor).movePointLeft(Currency.getInstance(currency).defaultFractionDigits)
        when {
            request.optString("MerchantCode") != entry.merchantCode -> return refused("Invalid merchant code")
            request.optString("Currency") != currency -> return refused("Currency does not match the payment")
            request.optString("Amount").replace(",", "").toBigDecimalOrNull()?.compareTo(amount) != 0 ->
                return refused("Amount does not match the payment")
        }
        return when (minor % 100) {
            2L -> refused("Card declined by the issuer").also { entry.fail("iPay88 declined the payment") }
            3L -> throw PaymentsApiServer.ApiException(503, "ServiceUnavailable", "The iPay88 gateway is unavailable")
            else -> JSONObject().put("status", 1).put("transId", transId).put("refNo", refNo).also { entry.complete() }
        }
    }

    /** Finalizes the mocked flow of the session's pending payment of the request's type (SANDBOX sessions only). */
    fun finalizeMocked(sessionId: String, environment: String, request: JSONObject): JSONObject {
        if (environment != "SANDBOX") throw PaymentsApiServer.ApiException(400, "InvalidRequest", "Mocked flows run in SANDBOX sessions only")
        val type = request.optString("paymentMethodType")
        val entry = pending.values.firstOrNull { it.sessionId == sessionId && it.type == type && it.payment.optString("status") == "PENDING" }
            ?: throw PaymentsApiServer.ApiException(400, "InvalidRequest", "No pending $type payment in the session")
        entry.complete()
        return JSONObject()
    }
}
