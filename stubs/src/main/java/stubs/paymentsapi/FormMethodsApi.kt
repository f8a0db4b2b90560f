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
// A Bancontact card (ADYEN_BANCONTACT_CARD) is tokenized off-session:
//   POST /payment-instruments  {"paymentInstrument":{number, expirationMonth, expirationYear, cardholderName,
//                              paymentMethodType, paymentMethodConfigId, type "CARD_OFF_SESSION_PAYMENT",
//                              sessionInfo{locale, platform, redirectionUrl, browserInfo{userAgent}}}}
//                              -> {token, paymentInstrumentType, paymentInstrumentData{paymentMethodType,
//                              paymentMethodConfigId, first6Digits, last4Digits, cardholderName, sessionInfo}};
//                              the number must pass the Luhn check, the expiry not be past, the name not be blank
// and its payment goes on as a web redirect's (its page, then COMPLETE once the page is completed).
// Vouchers and QR codes (ADYEN_MULTIBANCO, XFERS_PAYNOW) are tokenized off-session ({paymentMethodType,
// paymentMethodConfigId, type "OFF_SESSION_PAYMENT", sessionInfo{locale, platform, redirectionUrl}}); their payment is
// PENDING with requiredAction {name, clientToken} whose client token carries, for Multibanco, the voucher:
// entity (5 digits, the session's), reference (9 digits, the payment's), expiresAt (3 days on); the payment stays
// PENDING until the buyer pays it at an ATM (never, here). For Xfers: qrCode (a PNG, base64, drawn from the
// payment's PayNow payload: a grid of its SHA-256 bits, not a scannable code), expiresAt (15 minutes on) and the
// statusUrl, PENDING until the buyer has paid by scanning (the confirm endpoint above), then as for MB WAY.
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

    /** The token of a Bancontact card's off-session instrument, checked against the session's [methods]. */
    fun tokenizeBancontact(methods: List<JSONObject>, instrument: JSONObject): JSONObject {
        val method = methods.firstOrNull { it.getString("type") == BANCONTACT }
            ?: throw ApiException(400, "InvalidRequest", "$BANCONTACT is not a payment method of the session")
        val errors = JSONArray()
        fun check(ok: Boolean, path: String, description: String) {
            if (!ok) errors.put(JSONObject().put("path", "paymentInstrument.$path").put("description", description))
        }
        val number = instrument.optString("number")
        val month = instrument.optString("expirationMonth").toIntOrNull()
        val year = instrument.optString("expirationYear").toIntOrNull()
        val sessionInfo = instrument.optJSONObject("sessionInfo") ?: JSONObject()
        check(instrument.optString("paymentMethodConfigId") == method.getString("id"), "paymentMethodConfigId", "Not the id of $BANCONTACT")
        check(instrument.optString("type") == "CARD_OFF_SESSION_PAYMENT", "type", "Expected CARD_OFF_SESSION_PAYMENT")
        check(number.matches(Regex("[0-9]{12,19}")) && luhnValid(number), "number", "Invalid card number")
        check(month != null && year != null && month in 1..12 && java.time.YearMonth.of(year, month) >= java.time.YearMonth.now(),
            "expirationMonth", "Invalid or past expiry date")
        check(instrument.optString("cardholderName").isNotBlank(), "cardholderName", "The cardholder name is required")
        check(sessionInfo.optString("redirectionUrl").contains("://"), "sessionInfo.redirectionUrl", "A redirection URL is required")
        check(sessionInfo.optJSONObject("browserInfo")?.has("userAgent") == true, "sessionInfo.browserInfo.userAgent", "The user agent is required")
        if (errors.length() > 0) throw ApiException(400, "RequestValidationFailed", "The payment instrument is invalid", errors)
        val data = JSONObject().put("paymentMethodType", BANCONTACT).put("paymentMethodConfigId", method.getString("id"))
            .put("first6Digits", number.take(6)).put("last4Digits", number.takeLast(4))
            .put("cardholderName", instrument.getString("cardholderName")).put("sessionInfo", sessionInfo)
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", BANCONTACT).put("paymentInstrumentData", data)
    }

    private fun luhnValid(number: String) = number.reversed().mapIndexed { i, c ->
        (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d }
    }.sum() % 10 == 0

    /** The token of a voucher or QR method's off-session instrument, checked against the session's [methods]. */
    fun tokenizeVoucher(methods: List<JSONObject>, type: String, instrument: JSONObject): JSONObject {
        val method = methods.firstOrNull { it.getString("type") == type }
            ?: throw ApiException(400, "InvalidRequest", "$type is not a payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id") || instrument.optString("type") != "OFF_SESSION_PAYMENT") {
            throw ApiException(400, "InvalidRequest", "Expected an OFF_SESSION_PAYMENT instrument of the $type method ${method.getString("id")}")
        }
        val sessionInfo = JSONObject((instrument.optJSONObject("sessionInfo") ?: JSONObject()).toString()).apply { remove("redirectionUrl") }
        val data = JSONObject().put("paymentMethodType", type).put("paymentMethodConfigId", method.getString("id")).put("sessionInfo", sessionInfo)
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", type).put("paymentInstrumentData", data)
    }

    /**
     * What the client token of the pending payment [id] (of [sessionId], [amount] in [currency]) of the voucher or QR
     * method [type] carries for the buyer.
     */
    fun voucher(type: String, sessionId: String, id: String, amount: Long, currency: String): JSONObject {
        val now = java.time.Instant.now()
        if (type == MULTIBANCO) {
            fun digits(of: String, n: Int) = (of.hashCode().toLong() and 0x7fffffff).toString().padStart(n, '0').takeLast(n)
            return JSONObject().put("entity", "1" + digits(sessionId, 4)).put("reference", digits(id, 9))
                .put("expiresAt", now.plus(java.time.Duration.ofDays(3)).toString())
        }
        await(id)
        val payload = "PAYNOW|$id|$amount|$currency"
        return JSONObject().put("qrCode", qrImage(payload)).put("expiresAt", now.plus(java.time.Duration.ofMinutes(15)).toString())
    }

    /** A 21 x 21 grid, 8 pixels a cell, of the SHA-256 bits of [payload], as a base64 PNG. */
    private fun qrImage(payload: String): String {
        val bits = java.security.MessageDigest.getInstance("SHA-256").digest(payload.toByteArray())
        val image = java.awt.image.BufferedImage(21 * 8, 21 * 8, java.awt.image.BufferedImage.TYPE_BYTE_BINARY)
        for (cell in 0 until 21 * 21) {
            val on = (bits[(cell / 8) % bits.size].toInt() shr (cell % 8)) and 1 == 1
            for (p in 0 until 64) image.setRGB(cell % 21 * 8 + p % 8, cell / 21 * 8 + p / 8, if (on) 0 else 0xffffff)
        }
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray())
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
        const val BANCONTACT = "ADYEN_BANCONTACT_CARD"
        const val MULTIBANCO = "ADYEN_MULTIBANCO"
        val VOUCHERS = setOf(MULTIBANCO, "XFERS_PAYNOW")
    }
}
