package io.primer.android.internal

import android.os.Looper
import io.primer.android.completion.PrimerHeadlessUniversalCheckoutResumeDecisionHandler
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * A tokenized card paid through the resolver that the SDK container registers, against the
 * payments API stand-in: the SDK creates and resumes the payment (automatic handling), or hands
 * the token and the resume token to the app, whose backend does (manual).
 */
@RunWith(RobolectricTestRunner::class)
class PaymentHandlingTest {
    private val server = PaymentsApiServer().start()
    private val reports = CopyOnWriteArrayList<String>()
    private lateinit var clientToken: String
    private var backendPaymentId = ""

    @After
    fun tearDown() {
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    private val listener = object : PrimerHeadlessUniversalCheckoutListener {
        override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
            reports += "ready"
        }

        override fun onBeforePaymentCreated(paymentMethodType: String) {
            reports += "before payment: $paymentMethodType"
        }

        override fun onTokenizeSuccess(
            paymentMethodTokenData: PrimerPaymentMethodTokenData,
            decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler,
        ) {
            val payment = backend("/payments", JSONObject().put("paymentMethodToken", paymentMethodTokenData.token))
            backendPaymentId = payment.getString("id")
            reports += "backend created: ${payment.getString("status")}"
            payment.optJSONObject("requiredAction")?.let { decisionHandler.continueWithNewClientToken(it.getString("clientToken")) }
        }

        override fun onCheckoutResume(resumeToken: String, decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler) {
            reports += "backend resumed: " + backend("/payments/$backendPaymentId/resume", JSONObject().put("resumeToken", resumeToken)).getString("status")
        }

        override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) {
            reports += "completed: ${checkoutData.payment.status}"
        }

        override fun onFailed(error: PrimerError) {
            reports += "failed: ${error.errorId}"
        }
    }

    /** What the app's backend does: calls the payments API itself. */
    private fun backend(path: String, body: JSONObject): JSONObject {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Primer-Client-Token", ClientToken.fromEncodedString(clientToken).accessToken)
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
    }

    private fun pay(handling: PrimerPaymentHandling, last4Digits: String): List<String> {
        clientToken = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250))
            .getString("clientToken")
        val token = "card-$last4Digits"
        server.paymentInstrumentTokens[token] = JSONObject().put("paymentInstrumentType", "PAYMENT_CARD")
            .put("paymentInstrumentData", JSONObject().put("last4Digits", last4Digits).put("network", "VISA"))
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), clientToken, PrimerSettings(paymentHandling = handling), listener,
        )
        awaitReport("ready")
        val resolver = DependencyRegistry.container!!.resolve<PostTokenizationEventResolver>()
        CoroutineScope(Dispatchers.IO).launch { resolver.resolve(PrimerPaymentMethodTokenData(token, "PAYMENT_CARD")) }
        awaitReport("completed", "failed", "backend resumed")
        return reports
    }

    private fun awaitReport(vararg prefixes: String) {
        val until = System.currentTimeMillis() + 10_000
        while (reports.none { r -> prefixes.any { r.startsWith(it) } } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun automaticHandlingCreatesThePaymentAndResumesItOnceItsStatusGivesTheResumeToken() {
        assertEquals(listOf("ready", "before payment: PAYMENT_CARD", "completed: SUCCESS"), pay(PrimerPaymentHandling.AUTO, "3220"))
        assertEquals(1, server.requests.count { it == "POST /payments" })
        assertEquals(2, server.requests.count { it.endsWith("/status") })
        assertTrue(server.requests.last().matches(Regex("POST /payments/.+/resume")))
    }

    @Test
    fun manualHandlingHandsTheTokenAndTheResumeTokenToTheApp() {
        assertEquals(
            listOf("ready", "backend created: PENDING", "backend resumed: SUCCESS"),
            pay(PrimerPaymentHandling.MANUAL, "3220"),
        )
    }

    @Test
    fun aDeclinedCardFailsWithThePaymentFailedError() {
        assertEquals(listOf("ready", "before payment: PAYMENT_CARD", "failed: payment-failed"), pay(PrimerPaymentHandling.AUTO, "0002"))
    }
}
