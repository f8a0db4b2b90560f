// The payments API's parts for Stripe ACH, and the part of Stripe's API that its bank-account
// collection (Stripe's own screens, which need Stripe's servers) talks to:
//   POST /payment-instruments  {"paymentInstrument":{paymentMethodType STRIPE_ACH, paymentMethodConfigId
//                              (the method's id), authenticationProvider "STRIPE", type
//                              "AUTOMATED_CLEARING_HOUSE", sessionInfo{locale, platform}}} -> {token,
//                              paymentInstrumentType, paymentInstrumentData{paymentMethodType, sessionInfo}}
// Its payment is PENDING with requiredAction {name USE_STRIPE_SDK, clientToken carrying the statusUrl,
// stripeClientSecret (of the Stripe payment intent made for it, "pi_..._secret_...") and completeUrl}.
// Stripe's side: [collectBankAccount] (publishable key, client secret) is what Stripe's bank-account
// screens end with: {payment_intent (as Stripe's API gives it: status requires_confirmation, its new
// us_bank_account payment method), financial_connections_session {id, client_secret}}, or Stripe's error {type invalid_request_error, code
// resource_missing} when the key is not the stand-in account's ([publishableKey]).
//   POST /stripe-ach/payments/{id}/complete  {"mandateSignatureTimestamp": ISO 8601} -> {} (path
//                              chosen here): refused until the bank account is collected, or with a
//                              malformed or future timestamp
// The status URL stays PENDING until the payment is completed, then answers as for a card's pending
// payment (PENDING once more, then COMPLETE with the resume token).
package stubs.paymentsapi

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

class StripeAchApi {
    /** The publishable key of the stand-in's Stripe account. */
    val publishableKey = "pk_test_" + UUID.randomUUID().toString().replace("-", "").take(24)

    private class Intent(val id: String, val secret: String, val amount: Long, val currency: String) {
        var paymentMethod: String? = null
        var mandateSignedAt: String? = null
    }

    /** The Stripe payment intents, by the payment they were made for. */
    private val intents = ConcurrentHashMap<String, Intent>()

    /** The token of a STRIPE_ACH instrument, checked against the session's [methods]. */
    fun tokenize(methods: List<JSONObject>, instrument: JSONObject): JSONObject {
        val method = methods.firstOrNull { it.getString("type") == TYPE }
            ?: throw ApiException(400, "InvalidRequest", "$TYPE is not a payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id") ||
            instrument.optString("authenticationProvider") != "STRIPE" || instrument.optString("type") != "AUTOMATED_CLEARING_HOUSE"
        ) throw ApiException(400, "InvalidRequest", "Not a Stripe ACH instrument of $TYPE")
        val data = JSONObject().put("paymentMethodType", TYPE).put("sessionInfo", instrument.optJSONObject("sessionInfo") ?: JSONObject())
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", TYPE).put("paymentInstrumentData", data)
    }

    /** A Stripe payment intent for the payment [paymentId]; its client secret. */
    fun paymentIntent(paymentId: String, amount: Long, currency: String): String {
        val id = "pi_" + UUID.randomUUID().toString().replace("-", "").take(24)
        return Intent(id, id + "_secret_" + UUID.randomUUID().toString().replace("-", "").take(16), amount, currency)
            .also { intents[paymentId] = it }.secret
    }

    /** Whether [paymentId] is a STRIPE_ACH payment whose mandate is not signed yet. */
    fun awaitsCompletion(paymentId: String) = intents[paymentId]?.let { it.mandateSignedAt == null } ?: false

    /**
     * Stripe's bank-account collection for the payment intent of [clientSecret], started with
     * [key]: the buyer's account becomes the intent's payment method.
     */
    fun collectBankAccount(key: String, clientSecret: String): JSONObject {
        val intent = intents.values.firstOrNull { it.secret == clientSecret }?.takeIf { key == publishableKey }
            ?: return JSONObject().put("error", JSONObject().put("type", "invalid_request_error").put("code", "resource_missing")
                .put("message", "No such payment_intent: '${clientSecret.substringBefore("_secret_")}'"))
        synchronized(intent) {
            if (intent.paymentMethod == null) intent.paymentMethod = "pm_" + UUID.randomUUID().toString().replace("-", "").take(24)
            val paymentIntent = JSONObject().put("id", intent.id).put("object", "payment_intent").put("client_secret", intent.secret)
                .put("amount", intent.amount).put("currency", intent.currency.lowercase()).put("livemode", false)
                .put("created", Instant.now().epochSecond).put("status", "requires_confirmation")
                .put("payment_method", intent.paymentMethod).put("payment_method_types", JSONArray().put("us_bank_account"))
            val linkedSession = "fcsess_" + UUID.randomUUID().toString().replace("-", "").take(24)
            return JSONObject().put("payment_intent", paymentIntent)
                .put("financial_connections_session", JSONObject().put("id", linkedSession).put("client_secret", linkedSession + "_secret"))
        }
    }

    /** `POST /stripe-ach/payments/{id}/complete`: the buyer accepted the mandate. */
    fun handle(method: String, parts: List<String>, body: () -> JSONObject): JSONObject {
        if (method != "POST" || parts.size != 4 || parts[1] != "payments" || parts[3] != "complete") {
            throw ApiException(404, "NotFound", "No endpoint $method /${parts.joinToString("/")}")
        }
        val intent = intents[parts[2]] ?: throw ApiException(404, "NotFound", "No Stripe ACH payment ${parts[2]}")
        val signedAt = body().optString("mandateSignatureTimestamp")
        val time = runCatching { Instant.parse(signedAt) }.getOrNull()
        synchronized(intent) {
            when {
                intent.paymentMethod == null -> throw ApiException(400, "InvalidRequest", "No bank account was collected for ${intent.id}")
                time == null || time.isAfter(Instant.now()) ->
                    throw ApiException(400, "InvalidRequest", "mandateSignatureTimestamp '$signedAt' is not a past ISO 8601 time")
                else -> intent.mandateSignedAt = signedAt
            }
        }
        return JSONObject()
    }

    companion object {
        const val TYPE = "STRIPE_ACH"
    }
}
