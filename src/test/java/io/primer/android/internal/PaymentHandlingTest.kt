/*
 * Pays for a tokenized card by handing a token to the PostTokenizationEventResolver from the SDK
 * container, as if tokenization had just finished, and then waits for the checkout to complete or
 * fail. pay creates a client session, registers card instrument data for the token on the local
 * server, and starts the headless checkout with the chosen payment handling mode. The listener
 * appends each callback to reports in order, and the test checks that sequence together with the
 * server's request log. tearDown clears the configuration cache and stops the server, since both
 * outlast a single test.
 */
package io.primer.android.internal

import android.os.Looper
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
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
 * payments API stand-in: a pending payment is polled for its resume token and resumed. (The
 * example host's run covers the plain, manual and declined payments.)
 */
@RunWith(RobolectricTestRunner::class)
class PaymentHandlingTest {
    private val server = PaymentsApiServer().start()
    /**
     * Written from listener callbacks while the test thread polls it, hence a copy-on-write list.
     */
    private val reports = CopyOnWriteArrayList<String>()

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

        override fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) {
            reports += "completed: ${checkoutData.payment.status}"
        }

        override fun onFailed(error: PrimerError) {
            reports += "failed: ${error.errorId}"
        }
    }

    private fun pay(handling: PrimerPaymentHandling, last4Digits: String): List<String> {
        // A session for 12.50 EUR, expressed in minor units as 1250.
        val clientToken = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250))
            .getString("clientToken")
        // Registers instrument data on the server under the token string the resolver is given
        // below.
        val token = "card-$last4Digits"
        server.paymentInstrumentTokens[token] = JSONObject().put("paymentInstrumentType", "PAYMENT_CARD")
            .put("paymentInstrumentData", JSONObject().put("last4Digits", last4Digits).put("network", "VISA"))
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), clientToken, PrimerSettings(paymentHandling = handling), listener,
        )
        awaitReport("ready")
        // The container is only set after start has finished, which awaitReport("ready") waits
        // for; !! throws otherwise.
        val resolver = DependencyRegistry.container!!.resolve<PostTokenizationEventResolver>()
        // Runs on the IO dispatcher so the test thread stays free to pump the main looper. The job
        // is not joined, so the outcome is observed only through the listener.
        CoroutineScope(Dispatchers.IO).launch { resolver.resolve(PrimerPaymentMethodTokenData(token, "PAYMENT_CARD")) }
        // Waits for either terminal callback, whichever comes first.
        awaitReport("completed", "failed")
        return reports
    }

    private fun awaitReport(vararg prefixes: String) {
        val until = System.currentTimeMillis() + 30_000
        // Stops once any report begins with any of the prefixes, or after 30 s without failing.
        while (reports.none { r -> prefixes.any { r.startsWith(it) } } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun automaticHandlingCreatesThePaymentAndResumesItOnceItsStatusGivesTheResumeToken() {
        // With AUTO handling the listener hears ready, then the before-payment callback with the
        // method type, then completion with SUCCESS.
        assertEquals(listOf("ready", "before payment: PAYMENT_CARD", "completed: SUCCESS"), pay(PrimerPaymentHandling.AUTO, "3220"))
        // Exactly one payment is created.
        assertEquals(1, server.requests.count { it == "POST /payments" })
        // The status is polled twice before the resume, so the first poll does not yet give the
        // resume token.
        assertEquals(2, server.requests.count { it.endsWith("/status") })
        // The last request the server saw is the resume of the created payment.
        assertTrue(server.requests.last().matches(Regex("POST /payments/.+/resume")))
    }
}
