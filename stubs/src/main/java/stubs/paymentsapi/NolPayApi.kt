// Stand-in for Nol Pay's own server (the transit card system that Nol Pay's client library calls),
// served by the payments API stand-in under /nol, and for the payments API's Nol Pay parts: the
// SDK secret (POST /nol-pay/sdk-secrets) and the transactions of NOL_PAY payments.
//
//   POST /nol-pay/sdk-secrets  (Primer-Client-Token) {nolSdkId, nolAppId, phoneVendor, phoneModel}
//                              -> {sdkSecret}: an HMAC of the SDK instance and app; the app must be
//                              the merchantAppId of the session's NOL_PAY payment method
// Every /nol call carries X-Nol-Sdk-Id, X-Nol-App-Id and X-Nol-App-Secret, which must match:
//   POST /nol/link-tokens      {cardNumber} -> {linkToken}; a card already linked is refused
//   POST /nol/link-otps        {mobileNumber, countryCallingCode, linkToken} -> {sent}: an OTP is
//                              "texted" to the phone (see [otpsSent])
//   POST /nol/cards/link       {otp, linkToken} -> {linked}; another OTP answers INVALID_OTP
//   GET  /nol/cards?mobileNumber=&countryCallingCode= -> {cards:[{cardNumber}]}
//   POST /nol/unlink-otps      {mobileNumber, countryCallingCode, cardNumber} -> {cardNumber,
//                              unlinkToken}; the card must be linked to that phone; an OTP is texted
//   POST /nol/cards/unlink     {cardNumber, otp, unlinkToken} -> {unlinked}
//   POST /nol/payments         {cardNumber, transactionNumber} -> {paid}: the card of the payment pays
// A NOL_PAY payment is PENDING with a transaction: its required action's client token carries the
// transactionNumber and the completeUrl (POST /payments/{id}/complete {transactionNumber}, refused
// until the card paid); its status URL stays PENDING until it is completed.
package stubs.paymentsapi

import com.sun.net.httpserver.HttpExchange
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject
import stubs.paymentsapi.PaymentsApiServer.ApiException

class NolPayApi {
    private val key = UUID.randomUUID().toString().toByteArray()
    private class Pending(val cardNumber: String, var phone: String? = null, var otp: String? = null)
    private class Transaction(val cardNumber: String, var paid: Boolean = false, var completed: Boolean = false)

    private val linkTokens = ConcurrentHashMap<String, Pending>()
    private val unlinkTokens = ConcurrentHashMap<String, Pending>()
    private val transactions = ConcurrentHashMap<String, Transaction>()
    private val transactionsByPayment = ConcurrentHashMap<String, String>()

    /** The phone each linked card is linked to ("+971" + "501234567"). */
    val linkedCards = ConcurrentHashMap<String, String>()

    /** The OTPs texted, as (phone, OTP), in order. */
    val otpsSent: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    private fun hmac(text: String) = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }
        .doFinal(text.toByteArray()).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    fun sdkSecret(session: PaymentsApiServer.Session, request: JSONObject): JSONObject {
        val sdkId = request.optString("nolSdkId").ifEmpty { throw ApiException(400, "InvalidRequest", "nolSdkId is required") }
        val appId = request.optString("nolAppId")
        val nolPay = session.paymentMethods.firstOrNull { it.optString("type") == "NOL_PAY" }
            ?: throw ApiException(400, "InvalidRequest", "NOL_PAY is not a payment method of the session")
        if (appId != nolPay.optJSONObject("options")?.optString("merchantAppId")) {
            throw ApiException(400, "InvalidRequest", "nolAppId is not the session's Nol Pay app")
        }
        return JSONObject().put("sdkSecret", hmac("$sdkId/$appId"))
    }

    fun handle(exchange: HttpExchange, method: String, path: String, query: String?, body: () -> JSONObject): JSONObject {
        val headers = exchange.requestHeaders
        val secret = hmac(headers.getFirst("X-Nol-Sdk-Id").orEmpty() + "/" + headers.getFirst("X-Nol-App-Id").orEmpty())
        if (headers.getFirst("X-Nol-App-Secret") != secret) throw ApiException(401, "INVALID_APP_SECRET", "The app secret does not match")
        return when ("$method $path") {
            "POST /nol/link-tokens" -> {
                val card = body().getString("cardNumber")
                if (linkedCards.containsKey(card)) throw ApiException(400, "CARD_ALREADY_LINKED", "The card is linked already")
                JSONObject().put("linkToken", UUID.randomUUID().toString().also { linkTokens[it] = Pending(card) })
            }
            "POST /nol/link-otps" -> body().let { b ->
                val pending = linkTokens[b.optString("linkToken")] ?: throw ApiException(400, "INVALID_LINK_TOKEN", "Unknown link token")
                text(pending, phone(b))
                JSONObject().put("sent", true)
            }
            "POST /nol/cards/link" -> body().let { b ->
                val pending = linkTokens[b.optString("linkToken")] ?: throw ApiException(400, "INVALID_LINK_TOKEN", "Unknown link token")
                checkOtp(pending, b.optString("otp"))
                linkedCards[pending.cardNumber] = pending.phone!!
                linkTokens.remove(b.optString("linkToken"))
                JSONObject().put("linked", true)
            }
            "GET /nol/cards" -> {
                val params = query.orEmpty().split('&').associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val phone = phone(JSONObject(params))
                JSONObject().put("cards", JSONArray(linkedCards.filterValues { it == phone }.keys.sorted().map { JSONObject().put("cardNumber", it) }))
            }
            "POST /nol/unlink-otps" -> body().let { b ->
                val card = b.optString("cardNumber")
                val phone = phone(b)
                if (linkedCards[card] != phone) throw ApiException(400, "CARD_NOT_LINKED", "The card is not linked to this phone")
                val token = UUID.randomUUID().toString()
                unlinkTokens[token] = Pending(card).also { text(it, phone) }
                JSONObject().put("cardNumber", card).put("unlinkToken", token)
            }
            "POST /nol/cards/unlink" -> body().let { b ->
                val pending = unlinkTokens[b.optString("unlinkToken")]?.takeIf { it.cardNumber == b.optString("cardNumber") }
                    ?: throw ApiException(400, "INVALID_UNLINK_TOKEN", "Unknown unlink token for this card")
                checkOtp(pending, b.optString("otp"))
                linkedCards.remove(pending.cardNumber)
                unlinkTokens.remove(b.optString("unlinkToken"))
                JSONObject().put("unlinked", true)
            }
            "POST /nol/payments" -> body().let { b ->
                val transaction = transactions[b.optString("transactionNumber")]?.takeIf { it.cardNumber == b.optString("cardNumber") }
                    ?: throw ApiException(400, "INVALID_TRANSACTION", "No transaction of this card")
                synchronized(transaction) { transaction.paid = true }
                JSONObject().put("paid", true)
            }
            else -> throw ApiException(404, "NotFound", "No endpoint $method $path")
        }
    }

    private fun phone(b: JSONObject) = b.optString("countryCallingCode") + b.optString("mobileNumber").also {
        if (!it.matches(Regex("[0-9]{6,12}"))) throw ApiException(400, "INVALID_PHONE_NUMBER", "Invalid mobile number")
    }

    private fun text(pending: Pending, phone: String) {
        pending.phone = phone
        pending.otp = "%06d".format(Random.nextInt(1_000_000)).also { otpsSent += phone to it }
    }

    private fun checkOtp(pending: Pending, otp: String) {
        if (pending.otp == null || pending.otp != otp) throw ApiException(400, "INVALID_OTP", "The OTP is not the one sent")
    }

    /** Tokenizes a NOL_PAY instrument: its card must be linked to its phone. */
    fun tokenize(instrument: JSONObject): JSONObject {
        val card = instrument.optString("nolPayCardNumber")
        if (linkedCards[card] != phone(JSONObject().put("countryCallingCode", instrument.optString("mobileCountryCode"))
                .put("mobileNumber", instrument.optString("mobileNumber")))
        ) throw ApiException(400, "RequestValidationFailed", "The Nol card is not linked to this phone")
        return JSONObject().put("nolPayCardNumber", card).put("mobileCountryCode", instrument.optString("mobileCountryCode"))
            .put("mobileNumber", instrument.optString("mobileNumber"))
    }

    /** The transaction of a new NOL_PAY payment [paymentId], paid from [cardNumber]. */
    fun transaction(paymentId: String, cardNumber: String): String =
        (100000000000L + Random.nextLong(900000000000L)).toString().also {
            transactions[it] = Transaction(cardNumber)
            transactionsByPayment[paymentId] = it
        }

    fun complete(paymentId: String, request: JSONObject): JSONObject {
        val number = transactionsByPayment[paymentId]?.takeIf { it == request.optString("transactionNumber") }
            ?: throw ApiException(400, "InvalidRequest", "Not the transaction of payment $paymentId")
        val transaction = transactions.getValue(number)
        synchronized(transaction) {
            if (!transaction.paid) throw ApiException(400, "InvalidRequest", "The card has not paid transaction $number")
            transaction.completed = true
        }
        return JSONObject()
    }

    /** Whether [paymentId] is a NOL_PAY payment not completed yet. */
    fun awaitsCompletion(paymentId: String) = transactionsByPayment[paymentId]?.let { !transactions.getValue(it).completed } ?: false
}
