// Stand-in for Klarna's mobile SDK (com.klarna.mobile.sdk), which no registry serves: its payment
// view of one payment category, with the members the SDK calls. The session's client token,
// issued by the payments API (stand-in), names the session, its categories and the URL where the
// buyer's authorization is asked for; authorize() posts the category there and hands the answer
// (approved, authorization token, finalization required) to the callback on the main thread.
package com.klarna.mobile.sdk.api.payments

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.FrameLayout
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class KlarnaPaymentView(
    context: Context,
    val category: String,
    private val callback: KlarnaPaymentViewCallback,
) : FrameLayout(context) {

    private var session: JSONObject? = null
    private val main = Handler(Looper.getMainLooper())

    var returnURL: String? = null
        private set

    /** Reads the session's client token; told through onInitialized or onErrorOccurred. */
    fun initialize(clientToken: String, returnUrl: String) {
        returnURL = returnUrl
        session = runCatching { JSONObject(String(Base64.decode(clientToken, Base64.URL_SAFE or Base64.NO_WRAP))) }.getOrNull()
        main.post {
            if (session?.has("authorizeUrl") == true) callback.onInitialized(this)
            else callback.onErrorOccurred(this, KlarnaPaymentsSDKError("InvalidClientTokenError", "The client token is not valid", true))
        }
    }

    /** Shows the category's payment view, when the session offers the category. */
    fun load(sessionData: String? = null) {
        val categories = session?.optJSONArray("categories")
        val offered = categories != null && (0 until categories.length()).any { categories.optString(it) == category }
        main.post {
            if (!offered) {
                callback.onErrorOccurred(this, KlarnaPaymentsSDKError("InvalidCategoryError", "Category $category is not offered", true))
            } else {
                addView(TextView(context).apply { text = category })
                callback.onLoaded(this)
            }
        }
    }

    /** Asks for the buyer's authorization of the session in this category. */
    fun authorize(autoFinalize: Boolean = true, sessionData: String? = null) {
        val url = session?.optString("authorizeUrl").orEmpty()
        Thread {
            val answer = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use {
                    it.write(JSONObject().put("category", category).put("autoFinalize", autoFinalize).toString().toByteArray())
                }
                check(connection.responseCode == 200) { "Authorization failed with status ${connection.responseCode}" }
                JSONObject(connection.inputStream.bufferedReader().readText())
            }
            main.post {
                answer.fold(
                    { callback.onAuthorized(this, it.optBoolean("approved"), it.optString("authorizationToken").ifEmpty { null }, it.optBoolean("finalizeRequired")) },
                    { callback.onErrorOccurred(this, KlarnaPaymentsSDKError("AuthorizationError", it.message.orEmpty(), false)) },
                )
            }
        }.start()
    }
}

interface KlarnaPaymentViewCallback {
    fun onInitialized(view: KlarnaPaymentView)
    fun onLoaded(view: KlarnaPaymentView)
    fun onAuthorized(view: KlarnaPaymentView, approved: Boolean, authToken: String?, finalizeRequired: Boolean?)
    fun onErrorOccurred(view: KlarnaPaymentView, error: KlarnaPaymentsSDKError)
}

class KlarnaPaymentsSDKError(val name: String, val message: String, val isFatal: Boolean)
