// Part of the payments API stand-in (see PaymentsApiServer.kt): PayPal's orders and billing
// agreements, the approval pages the buyer sees on PayPal, and the tokenization of PAYPAL
// instruments. Paths chosen here under coreUrl (= baseUrl), but the confirmation's, which the SDK writes:
//   POST /paypal/orders/create     {paymentMethodConfigId, amount, currencyCode, returnUrl, cancelUrl}
//                                  -> {orderId, approvalUrl}: the amount and currency must be the session's
//   POST /paypal/orders            {paymentMethodConfigId, orderId} -> {orderId, externalPayerInfo{email,
//                                  externalPayerId, firstName, lastName}} of an approved order
//   POST /paypal/billing-agreements/create-agreement {paymentMethodConfigId, returnUrl, cancelUrl}
//                                  -> {tokenId, approvalUrl}
//   POST /paypal/billing-agreements/confirm-agreement {paymentMethodConfigId, tokenId} ->
//                                  {billingAgreementId, externalPayerInfo, shippingAddress} of an approved token
//   GET  /paypal/approve/{token}   PayPal's approval page, with a link to approve and one to cancel;
//        /paypal/approve/{token}/approve and /cancel send the buyer back (302) to the return or
//        cancel URL with ?token={token}
// The payer is the session's customer (e-mail and names), or a sandbox buyer named after the token.
// POST /payment-instruments takes {paymentMethodType PAYPAL, paymentMethodConfigId, paypalOrderId,
// externalPayerInfo} of an approved order (PAYPAL_ORDER) or {paypalBillingAgreementId, ...} of a
// confirmed agreement (PAYPAL_BILLING_AGREEMENT, vaulted with paymentFlow VAULT); externalPayerInfo
// must be the approval's payer.
package stubs.paymentsapi

import com.sun.net.httpserver.HttpExchange
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

class PaypalApi {
    private class Approval(val sessionId: String, val returnUrl: String, val cancelUrl: String, val payer: JSONObject) {
        var approved = false
        var billingAgreementId: String? = null
    }

    private val approvals = ConcurrentHashMap<String, Approval>()

    /** The JSON endpoints under /paypal for [session]; [baseUrl] is where the approval pages are. */
    fun handle(session: PaymentsApiServer.Session, path: String, request: JSONObject, baseUrl: String): JSONObject {
        val method = session.paymentMethods.firstOrNull { it.getString("type") == "PAYPAL" }
            ?: throw ApiException(400, "InvalidRequest", "PAYPAL is not a payment method of the session")
        if (request.optString("paymentMethodConfigId") != method.getString("id")) {
            throw ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of PAYPAL")
        }
        return when (path) {
            "/paypal/orders/create" -> {
                val order = session.clientSession.getJSONObject("order")
                val amount = order.optLong("merchantAmount", order.optLong("totalOrderAmount", -1))
                if (request.optLong("amount", -2) != amount || request.optString("currencyCode") != order.optString("currencyCode")) {
                    throw ApiException(400, "InvalidRequest", "The order's amount and currency must be the session's")
                }
                val id = "ORDER-" + UUID.randomUUID().toString().take(13).uppercase()
                approvals[id] = approval(session, id, request)
                JSONObject().put("orderId", id).put("approvalUrl", "$baseUrl/paypal/approve/$id")
            }
            "/paypal/orders" -> {
                val id = request.optString("orderId")
                JSONObject().put("orderId", id).put("externalPayerInfo", approved(session, id).payer)
            }
            "/paypal/billing-agreements/create-agreement" -> {
                val id = "BA-TOKEN-" + UUID.randomUUID().toString().take(13).uppercase()
                approvals[id] = approval(session, id, request)
                JSONObject().put("tokenId", id).put("approvalUrl", "$baseUrl/paypal/approve/$id")
            }
            "/paypal/billing-agreements/confirm-agreement" -> {
                val approval = approved(session, request.optString("tokenId"))
                val agreementId = approval.billingAgreementId ?: ("B-" + UUID.randomUUID().toString().take(17).uppercase())
                approval.billingAgreementId = agreementId
                val customer = session.clientSession.optJSONObject("customer")
                JSONObject().put("billingAgreementId", agreementId).put("externalPayerInfo", approval.payer)
                    .put("shippingAddress", customer?.optJSONObject("shippingAddress"))
            }
            else -> throw ApiException(404, "NotFound", "No endpoint POST $path")
        }
    }

    private fun approval(session: PaymentsApiServer.Session, token: String, request: JSONObject): Approval {
        val returnUrl = request.optString("returnUrl")
        val cancelUrl = request.optString("cancelUrl")
        if (!returnUrl.contains("://") || !cancelUrl.contains("://")) throw ApiException(400, "InvalidRequest", "returnUrl and cancelUrl are required")
        val customer = session.clientSession.optJSONObject("customer") ?: JSONObject()
        val payer = JSONObject().put("email", customer.optString("emailAddress").ifEmpty { "buyer-${session.id.take(8)}@paypal.example" })
            .put("externalPayerId", "PAYER" + UUID.nameUUIDFromBytes(session.id.toByteArray()).toString().take(8).uppercase())
            .put("firstName", customer.optString("firstName").ifEmpty { "Sandbox" })
            .put("lastName", customer.optString("lastName").ifEmpty { "Buyer" })
        return Approval(session.id, returnUrl, cancelUrl, payer)
    }

    private fun approved(session: PaymentsApiServer.Session, token: String): Approval {
        val approval = approvals[token]?.takeIf { it.sessionId == session.id } ?: throw ApiException(404, "NotFound", "No PayPal token $token")
        if (!approval.approved) throw ApiException(400, "NotApproved", "The buyer has not approved $token")
        return approval
    }

    /** GET /paypal/approve/{token}[/approve|/cancel]: PayPal's page that the buyer's browser opens. */
    fun page(exchange: HttpExchange, token: String, action: String?) {
        val approval = approvals[token] ?: throw ApiException(404, "NotFound", "No PayPal token $token")
        fun sendBack(url: String) {
            exchange.responseHeaders.set("Location", "$url?token=$token")
            exchange.sendResponseHeaders(302, -1)
        }
        when (action) {
            null -> {
                val body = "<html><body><p>Log in to PayPal as ${approval.payer.getString("email")}</p>" +
                    "<a id=\"approve\" href=\"/paypal/approve/$token/approve\">Approve</a> " +
                    "<a id=\"cancel\" href=\"/paypal/approve/$token/cancel\">Cancel</a></body></html>"
                exchange.responseHeaders.set("Content-Type", "text/html")
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            "approve" -> sendBack(approval.returnUrl.also { approval.approved = true })
            "cancel" -> sendBack(approval.cancelUrl)
            else -> throw ApiException(404, "NotFound", "No page $action")
        }
    }

    /** A PAYPAL instrument: an approved order, or a confirmed billing agreement, of [session]. */
    fun tokenize(session: PaymentsApiServer.Session, instrument: JSONObject): JSONObject {
        val orderId = instrument.optString("paypalOrderId").ifEmpty { null }
        val agreementId = instrument.optString("paypalBillingAgreementId").ifEmpty { null }
        val approval = when {
            orderId != null -> approved(session, orderId)
            else -> approvals.values.firstOrNull { it.sessionId == session.id && it.billingAgreementId != null && it.billingAgreementId == agreementId }
                ?: throw ApiException(400, "InvalidRequest", "paypalOrderId or a confirmed paypalBillingAgreementId is required")
        }
        if (instrument.optJSONObject("externalPayerInfo")?.optString("email") != approval.payer.getString("email")) {
            throw ApiException(400, "InvalidRequest", "externalPayerInfo must be the payer of the approval")
        }
        val data = JSONObject().put("externalPayerInfo", approval.payer)
        if (orderId != null) data.put("paypalOrderId", orderId) else data.put("paypalBillingAgreementId", agreementId)
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", if (orderId != null) "PAYPAL_ORDER" else "PAYPAL_BILLING_AGREEMENT")
            .put("paymentInstrumentData", data)
    }
}
