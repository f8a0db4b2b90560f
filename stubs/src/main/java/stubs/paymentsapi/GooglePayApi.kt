// Part of the payments API stand-in (see PaymentsApiServer.kt): Google Pay instruments, tokenized from
// the payment data that Google's payment sheet gave (stand-in com.google.android.gms.wallet).
package stubs.paymentsapi

import java.util.UUID
import org.json.JSONObject

internal object GooglePayApi {
    /**
     * Tokenizes `{paymentMethodType: GOOGLE_PAY, paymentMethodConfigId, merchantId, token}`: GOOGLE_PAY
     * must be a method of the session, the config id its id, the merchant id its options' merchantId,
     * and the sheet's token (`{gatewayMerchantId, network, last4, total}`) made for that merchant. The
     * instrument is then paid like a card of that network and last four digits.
     */
    fun tokenize(methods: List<JSONObject>, instrument: JSONObject): JSONObject {
        fun refuse(description: String): Nothing = throw PaymentsApiServer.ApiException(400, "InvalidRequest", description)
        val method = methods.firstOrNull { it.getString("type") == "GOOGLE_PAY" } ?: refuse("GOOGLE_PAY is not a payment method of the session")
        if (instrument.optString("paymentMethodConfigId") != method.getString("id")) refuse("paymentMethodConfigId is not the id of GOOGLE_PAY")
        val merchantId = method.optJSONObject("options")?.optString("merchantId").orEmpty()
        if (merchantId.isEmpty() || instrument.optString("merchantId") != merchantId) refuse("merchantId is not the session's Google Pay merchant")
        val token = runCatching { JSONObject(instrument.optString("token")) }.getOrNull() ?: refuse("token is not Google Pay's payment token")
        if (token.optString("gatewayMerchantId") != merchantId) refuse("The payment token was made for another merchant")
        return JSONObject().put("token", "tok_" + UUID.randomUUID().toString().replace("-", ""))
            .put("paymentInstrumentType", "GOOGLE_PAY")
            .put("paymentInstrumentData", JSONObject().put("network", token.optString("network"))
                .put("last4Digits", token.optString("last4")))
    }
}
