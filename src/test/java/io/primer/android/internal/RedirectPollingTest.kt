/*
 * Drives a redirect payment's status polling end to end against a local payments API server
 * started for each test. pendingPayment starts the headless checkout and idles the Robolectric
 * main looper until the payment methods are loaded. It then registers an instrument token on the
 * server, posts a payment with it, and decodes the status URL from the client token in the
 * payment's required action. poll resolves the interactor the start registered under
 * "POLLING_INTERACTOR" and waits for its first status within a timeout, while the tests open the
 * server's complete or cancel path and count status calls in its request log.
 */
package io.primer.android.internal

import android.os.Looper
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.core.domain.BaseFlowInteractor
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.payments.core.status.domain.model.AsyncStatus
import io.primer.android.payments.core.status.domain.model.AsyncStatusParams
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The polling of a web redirect's payment status, through the interactor that the SDK container
 * registers ("POLLING_INTERACTOR"), against the payments API stand-in: a pending status is polled
 * again until the buyer completes the page, and a payment that is no longer pending fails it.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectPollingTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() {
        // GlobalConfigurationCacheDataSource is an object whose value outlives this test instance,
        // so it is cleared before the next test starts a session of its own.
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    /**
     * Starts the SDK for a session with a redirect method and creates its pending payment: its id,
     * its status URL and the session's key.
     */
    private fun pendingPayment(): Triple<String, String, String> {
        val method = JSONObject().put("type", "ADYEN_GIROPAY").put("implementationType", "WEB_REDIRECT")
        val session = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("paymentMethods", JSONArray().put(method))
        )
        var ready = false
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), session.getString("clientToken"), PrimerSettings(),
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
                    ready = true
                }

                override fun onFailed(error: PrimerError) = Unit
            },
        )
        val until = System.currentTimeMillis() + 30_000
        while (!ready && System.currentTimeMillis() < until) {
            // Under Robolectric, work posted to the main looper runs only when the looper is
            // idled, so the listener's callback can set ready only inside this loop.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        server.paymentInstrumentTokens["tok_giropay"] = JSONObject().put("paymentInstrumentType", "ADYEN_GIROPAY")
            .put("paymentInstrumentData", JSONObject().put("sessionInfo", JSONObject().put("redirectionUrl", "primersdk://back")))
        val accessToken = server.session(session.getString("clientSessionId"))!!.accessToken
        val payment = JSONObject(post("/payments", accessToken, JSONObject().put("paymentMethodToken", "tok_giropay")))
        // The status URL to poll is not on the payment itself: it is read from the client token
        // carried in the payment's required action.
        val clientToken = ClientToken.fromEncodedString(payment.getJSONObject("requiredAction").getString("clientToken"))
        return Triple(payment.getString("id"), clientToken.statusUrl!!, accessToken)
    }

    private fun post(path: String, accessToken: String, body: JSONObject): String {
        val connection = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Primer-Client-Token", accessToken)
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // HttpURLConnection throws when inputStream is read for an HTTP error response, so a
        // refused request fails the test here instead of returning a body.
        return connection.inputStream.bufferedReader().readText()
    }

    private fun openPage(path: String) = (URL(server.baseUrl + path).openConnection() as HttpURLConnection)
        .apply { instanceFollowRedirects = false }.responseCode

    /**
     * withTimeoutOrNull gives null when no status comes in time and cancels the polling. An
     * exception thrown by the flow is not caught here and reaches the caller, which the cancel
     * test needs.
     */
    private fun poll(statusUrl: String, timeoutMillis: Long) = runBlocking {
        withTimeoutOrNull(timeoutMillis) {
            DependencyRegistry.container!!.resolve<BaseFlowInteractor<AsyncStatus, AsyncStatusParams>>("POLLING_INTERACTOR")
                .invoke(AsyncStatusParams(statusUrl, "ADYEN_GIROPAY")).first()
        }
    }

    @Test
    fun aPendingStatusIsPolledAgainUntilTheBuyerCompletesThePage() {
        val (id, statusUrl, accessToken) = pendingPayment()
        // The payment is still pending, so 2.5 seconds yield no status. At least two status
        // requests in that time show that the interactor asked again after the pending answer
        // instead of stopping.
        assertNull(poll(statusUrl, 2_500))
        assertTrue(server.requests.count { it == "GET /payments/$id/status" } >= 2)
        assertEquals(302, openPage("/redirect/$id/complete"))
        val status = poll(statusUrl, 5_000)!!
        // The token it gives is the one that resumes the payment.
        val resumed = JSONObject(post("/payments/$id/resume", accessToken, JSONObject().put("resumeToken", status.resumeToken)))
        assertEquals("SUCCESS", resumed.getString("status"))
    }

    @Test
    fun aPaymentNoLongerPendingFailsThePolling() {
        val (id, statusUrl, _) = pendingPayment()
        assertEquals(200, openPage("/redirect/$id/cancel"))
        // Here poll throws instead of returning null. runCatching keeps the exception, and the
        // `!!` fails the test if the poll ended without one.
        val error = runCatching { poll(statusUrl, 5_000) }.exceptionOrNull()!!
        assertEquals("client-error", ExceptionErrorMapper().toPrimerError(error).errorId)
    }
}
