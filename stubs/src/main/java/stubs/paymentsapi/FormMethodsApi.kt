// The payments API's parts for the form payment methods, whose buyer types a phone number (MB WAY)
// or a one-time code (BLIK) and confirms the payment in another app:
//   POST /payment-instruments  {"paymentInstrument":{paymentMethodType ADYEN_MBWAY | ADYEN_BLIK,
//                              paymentMethodConfigId (the method's id), type "OFF_SESSION_PAYMENT",
//                              sessionInfo{locale, platform, redirectionUrl, phoneNumber | blikCode}}}
//                              -> {token, paymentInstrumentType, paymentInstrumentData{paymentMethodType,
//                              paymentMethodConfigId, sessionInfo}}; a phone number must be E.164
//                              ("+" and 8 to 15 digits), a BLIK code six digits
// Its payment is PENDING with requiredAction {name CHECK_STATUS, clientToken carrying the statusUrl};
// the status URL stays PENDING until the buyer confirms in the app:
//   POST /form-methods/payments/{id}/confirm  -> {confirmed: true}
// then answers as for a card's pending payment (PENDING once more, then COMPLETE with the resume token).
package stubs.paymentsapi

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

class FormMethodsApi {
    /** The payments waiting for the buyer's confirmation: id -> confirmed. */
    private val confirmations = ConcurrentHashMap<String, Boolean>()

    /** The token of a form method's instrument, checked against the session's [methods]. */
    fun tokenize(methods: List<JSONObject>, type: String, instrument: JSONObject): JSONObject {
        val method = methods.firstOrNull { it.getString("type") == type }
            ?: throw ApiException(400, "InvalidRequest", "$type is not a payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id")) {
            throw ApiException(400, "InvalidRequest", "paymentMethodConfigId is not the id of $type")
        }
        val sessionInfo = instrument.optJSONObject("sessionInfo") ?: JSONObject()
        val (field, rule) = if (type == "ADYEN_MBWAY") "phoneNumber" to Regex("\\+[1-9][0-9]{7,14}") else "blikCode" to Regex("[0-9]{6}")
        if (!sessionInfo.optString(field).matches(rule)) {
            throw ApiException(400, "RequestValidationFailed", "The payment instrument is invalid", JSONArray().put(
                JSONObject().put("path", "paymentInstrument.sessionInfo.$field").put("description", "Invalid $field")))
        }
        val data = JSONObject().put("paymentMethodType", type).put("paymentMethodConfigId", method.getString("id"))
            .put("sessionInfo", JSONObject(sessionInfo.toString()).apply { remove("redirectionUrl") })
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type).put("paymentInstrumentData", data)
    }

    /** The payment [id] of a form method's token now waits for the buyer. */
    fun await(id: String) {
        confirmations[id] = false
    }

    fun awaitsConfirmation(id: String) = confirmations[id] == false

    /** The payments whose buyer has not confirmed yet. */
    fun awaitingPayments(): Set<String> = confirmations.filterValues { !it }.keys

    /** `POST /form-methods/payments/{id}/confirm`: the buyer confirmed in the app. */
    fun handle(method: String, parts: List<String>): JSONObject {
        if (method != "POST" || parts.size != 4 || parts[1] != "payments" || parts[3] != "confirm") {
            throw ApiException(404, "NotFound", "No endpoint $method /${parts.joinToString("/")}")
        }
        if (confirmations.replace(parts[2], true) == null) throw ApiException(404, "NotFound", "No payment ${parts[2]} awaits confirmation")
        return JSONObject().put("confirmed", true)
    }

    companion object {
        val TYPES = setOf("ADYEN_MBWAY", "ADYEN_BLIK")
    }
}
