// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient, which no registry serves.
// The device's Google Pay wallet is a device: it holds the card networks of the system property
// com.google.android.gms.wallet.cards (comma-separated; VISA,MASTERCARD when unset). A request is
// ready when it allows CARD with a network the wallet holds, or with any network when no existing
// payment method is required. loadPaymentData is Google's payment sheet: the buyer picks the
// wallet's first allowed card (cancels it when the system property
// com.google.android.gms.wallet.sheet is "cancel"); the payment data carries the request's
// tokenization specification's gateway merchant id and a token for the card, whose last four digits
// are the system property com.google.android.gms.wallet.last4 (1111 when unset).
package com.google.android.gms.wallet

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class PaymentsClient internal constructor(
    val applicationContext: Context) {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> {
        val json = JSONObject(request.toJson())
        val held = System.getProperty("com.google.android.gms.wallet.cards", "VISA,MASTERCARD")!!
            .split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val methods = json.optJSONArray("allowedPaymentMethods")
        var ready = false
        for (i in 0 until (methods?.length() ?: 0)) {
            val method = methods!!.getJSONObject(i)
            if (method.optString("type") != "CARD") continue
            val networks = method.optJSONObject("parameters")?.optJSONArray("allowedCardNetworks") ?: continue
            val allowed = (0 until networks.length()).map { networks.getString(it) }
            ready = ready || if (json.optBoolean("existingPaymentMethodRequired")) {
                allowed.any { it in held }
            } else {
                allowed.isNotEmpty()
            }
        }
        return Tasks.forResult(ready)
    }

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
        val json = JSONObject(request.toJson())
        if (System.getProperty("com.google.android.gms.wallet.sheet") == "cancel") {
            return Tasks.forException(ResolvableApiException(AutoResolveHelper.RESULT_CANCELED))
        }
        val card = json.getJSONArray("allowedPaymentMethods").getJSONObject(0)
        val networks = card.getJSONObject("parameters").getJSONArray("allowedCardNetworks")
        val held = System.getProperty("com.google.android.gms.wallet.cards", "VISA,MASTERCARD")!!.split(",")
        val network = (0 until networks.length()).map { networks.getString(it) }.firstOrNull { it in held }
            ?: networks.getString(0)
        val gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters")
        val last4 = System.getProperty("com.google.android.gms.wallet.last4", "1111")
        val token = JSONObject().put("gatewayMerchantId", gateway.optString("gatewayMerchantId"))
            .put("network", network).put("last4", last4)
            .put("total", json.getJSONObject("transactionInfo").optString("totalPrice"))
        val data = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
            .put("email", if (json.optBoolean("emailRequired")) "buyer@example.com" else null)
            .put("paymentMethodData", JSONObject().put("type", "CARD")
                .put("description", "$network ••••$last4")
                .put("info", JSONObject().put("cardNetwork", network).put("cardDetails", last4))
                .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY")
                    .put("token", token.toString())))
        return Tasks.forResult(PaymentData.fromJson(data.toString()))
    }
}
