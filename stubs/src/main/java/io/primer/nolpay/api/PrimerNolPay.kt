// Stand-in for Nol Pay's client library (io.primer.nolpay.api): the members the SDK calls. It
// talks to its own server, which the payments API stand-in answers under /nol (its address is the
// setting io.primer.nolpay.serverUrl); every call carries the app secret that the app's server gave
// through the TransitAppSecretKeyHandler. Reading a card by NFC is a device: a tag's id is taken as
// the number of the card held to the reader, and PrimerNolPayNfcUtils.nfcStatus is the reader's state.
package io.primer.nolpay.api

import android.nfc.Tag
import com.snowballtech.transit.rta.configuration.TransitAppSecretKeyHandler
import io.primer.nolpay.api.exceptions.NolPaySdkException
import io.primer.nolpay.api.models.NfcStatus
import io.primer.nolpay.api.models.PrimerNolPaymentCard
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject

/** A card read to be linked: its number and the token that links it. */
data class PrimerLinkCardMetadata(val cardNumber: String, val linkToken: String)

/** A card to be unlinked once its OTP is given: its number and the token that unlinks it. */
data class PrimerUnlinkCardMetadata(val cardNumber: String, val unlinkToken: String)

object PrimerNolPayNfcUtils {
    var nfcStatus: NfcStatus = NfcStatus.NFC_ENABLED
}

class PrimerNolPay {
    private val sdkId = UUID.randomUUID().toString()
    private var appId: String? = null
    private var secretKeyHandler: TransitAppSecretKeyHandler? = null
    private var secret: String? = null

    fun initialize(appId: String, isSandbox: Boolean, secretKeyHandler: TransitAppSecretKeyHandler) {
        this.appId = appId
        this.secretKeyHandler = secretKeyHandler
        secret = null
    }

    fun getPaymentCardToken(tag: Tag): PrimerLinkCardMetadata {
        val cardNumber = readCard(tag)
        return PrimerLinkCardMetadata(cardNumber, call("POST", "/nol/link-tokens", JSONObject().put("cardNumber", cardNumber)).getString("linkToken"))
    }

    fun getLinkPaymentCardOTP(mobileNumber: String, countryCallingCode: String, linkToken: String): Boolean =
        call("POST", "/nol/link-otps", phone(mobileNumber, countryCallingCode).put("linkToken", linkToken)).getBoolean("sent")

    fun linkPaymentCard(otpCode: String, linkToken: String): Boolean =
        call("POST", "/nol/cards/link", JSONObject().put("otp", otpCode).put("linkToken", linkToken)).getBoolean("linked")

    fun getUnlinkPaymentCardOTP(mobileNumber: String, countryCallingCode: String, cardNumber: String): PrimerUnlinkCardMetadata =
        call("POST", "/nol/unlink-otps", phone(mobileNumber, countryCallingCode).put("cardNumber", cardNumber))
            .let { PrimerUnlinkCardMetadata(it.getString("cardNumber"), it.getString("unlinkToken")) }

    fun unlinkPaymentCard(cardNumber: String, otpCode: String, unlinkToken: String): Boolean =
        call("POST", "/nol/cards/unlink", JSONObject().put("cardNumber", cardNumber).put("otp", otpCode).put("unlinkToken", unlinkToken))
            .getBoolean("unlinked")

    fun getAvailablePaymentCards(mobileNumber: String, countryCallingCode: String): List<PrimerNolPaymentCard> {
        val query = "?mobileNumber=" + URLEncoder.encode(mobileNumber, "UTF-8") +
            "&countryCallingCode=" + URLEncoder.encode(countryCallingCode, "UTF-8")
        val cards = call("GET", "/nol/cards$query", null).getJSONArray("cards")
        return (0 until cards.length()).map { PrimerNolPaymentCard(cards.getJSONObject(it).getString("cardNumber")) }
    }

    fun requestPayment(cardNumber: String, transactionNumber: String): Boolean =
        call("POST", "/nol/payments", JSONObject().put("cardNumber", cardNumber).put("transactionNumber", transactionNumber))
            .getBoolean("paid")

    private fun readCard(tag: Tag): String {
        if (PrimerNolPayNfcUtils.nfcStatus != NfcStatus.NFC_ENABLED) {
            throw NolPaySdkException("NFC_DISABLED", "NFC is turned off or not supported on this device.")
        }
        return String(tag.id)
    }

    private fun phone(mobileNumber: String, countryCallingCode: String) =
        JSONObject().put("mobileNumber", mobileNumber).put("countryCallingCode", countryCallingCode)

    private fun call(method: String, path: String, body: JSONObject?): JSONObject {
        val appId = appId ?: throw NolPaySdkException("SDK_NOT_INITIALIZED", "PrimerNolPay.initialize was not called.")
        val secret = secret ?: checkNotNull(secretKeyHandler).getAppSecretKeyFromServer(sdkId).also { secret = it }
        val serverUrl = System.getProperty("io.primer.nolpay.serverUrl")
            ?: throw NolPaySdkException("NO_SERVER", "The setting io.primer.nolpay.serverUrl is not set.")
        val connection = URL(serverUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Nol-Sdk-Id", sdkId)
        connection.setRequestProperty("X-Nol-App-Id", appId)
        connection.setRequestProperty("X-Nol-App-Secret", secret)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val ok = connection.responseCode < 400
        val answer = JSONObject((if (ok) connection.inputStream else connection.errorStream).bufferedReader().readText())
        if (!ok) {
            val error = answer.optJSONObject("error") ?: answer
            throw NolPaySdkException(error.optString("errorId"), error.optString("description"))
        }
        return answer
    }
}
