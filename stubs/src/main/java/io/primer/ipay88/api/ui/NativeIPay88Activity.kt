// Stand-in for iPay88's client library (io.primer.ipay88.api), the maker's own and not served: its
// payment activity, which stands in for the iPay88 payment gateway's screen. It sends the payment
// to the gateway (the setting io.primer.ipay88.gatewayUrl; the payments API stand-in answers it under
// /ipay88/gateway) and ends with the gateway's outcome: RESULT_OK with the transaction, or
// IPay88LauncherParams.errorCode with the error (EXTRA_ERROR): the payment failed, or the gateway
// could not be reached.
package io.primer.ipay88.api.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.primer.ipay88.api.exceptions.IPayConnectionErrorException
import io.primer.ipay88.api.exceptions.IPayPaymentFailedException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class NativeIPay88Activity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val params = intent.getSerializableExtra(EXTRA_PARAMS) as IPay88LauncherParams
        Thread {
            val result = try {
                val answer = pay(params)
                if (answer.optInt("status") == 1) {
                    Activity.RESULT_OK to Intent().putExtra(EXTRA_TRANSACTION_ID, answer.optString("transId"))
                } else {
                    params.errorCode to Intent().putExtra(
                        EXTRA_ERROR,
                        IPayPaymentFailedException(answer.optString("transId"), answer.optString("refNo"), answer.optString("errDesc")),
                    )
                }
            } catch (e: IOException) {
                params.errorCode to Intent().putExtra(EXTRA_ERROR, IPayConnectionErrorException(e.message))
            }
            runOnUiThread {
                setResult(result.first, result.second)
                finish()
            }
        }.start()
    }

    /** Sends the payment to the gateway: {status 1|0, transId, refNo, errDesc}; an answer of 5xx is a connection error. */
    private fun pay(params: IPay88LauncherParams): JSONObject {
        val gateway = System.getProperty("io.primer.ipay88.gatewayUrl") ?: throw IOException("The setting io.primer.ipay88.gatewayUrl is not set.")
        val body = JSONObject().put("MerchantCode", params.merchantCode).put("PaymentId", params.iPayPaymentId)
            .put("RefNo", params.referenceNumber).put("Amount", params.amount).put("Currency", params.currencyCode)
            .put("ProdDesc", params.prodDesc).put("UserName", params.customerName).put("UserEmail", params.customerEmail)
            .put("Remark", params.remark).put("Country", params.countryCode).put("ActionType", params.actionType)
            .put("BackendURL", params.backendCallbackUrl).put("ResponseURL", params.deeplinkUrl)
        val connection = URL("$gateway/payments").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            if (connection.responseCode >= 500) throw IOException("The gateway answered ${connection.responseCode}")
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return JSONObject(stream.bufferedReader().readText())
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val EXTRA_PARAMS = "io.primer.ipay88.api.PARAMS"
        const val EXTRA_TRANSACTION_ID = "io.primer.ipay88.api.TRANSACTION_ID"
        const val EXTRA_ERROR = "io.primer.ipay88.api.ERROR"

        fun getLaunchIntent(context: Context, params: IPay88LauncherParams): Intent =
            Intent(context, NativeIPay88Activity::class.java).putExtra(EXTRA_PARAMS, params)
    }
}
