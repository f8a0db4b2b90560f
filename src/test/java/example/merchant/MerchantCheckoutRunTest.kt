package example.merchant

import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import io.primer.android.analytics.AnalyticsInitializer
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * Runs the example host against the payments API stand-in, the way a merchant app starts the SDK,
 * and prints what the SDK reported and which calls reached the server.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantCheckoutRunTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    private fun checkout(
        clientToken: String,
        extras: Intent.() -> Unit = {},
        done: (String) -> Boolean = { it.startsWith("available") },
    ): List<String> {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken).apply(extras)
        val activity = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val until = System.currentTimeMillis() + 10_000
        while (activity.reports.none { done(it) || it.startsWith("failed") } &&
            System.currentTimeMillis() < until
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The events the SDK stored during the checkout are posted at the app's next start, by the
        // analytics component that App Startup creates.
        if (activity.reports.any { it.startsWith("available") }) {
            AnalyticsInitializer().create(app)
            while (server.analyticsEvents.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        }
        println("Example host (what it did and what the SDK told it):")
        activity.reports.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return activity.reports
    }

    @Test
    fun startsAndReportsTheSessionsPaymentMethods() {
        val reports = checkout(
            clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("PAYPAL")))
        )
        assertEquals(
            listOf(STARTING, "client session set up", "available payment methods: PAYMENT_CARD, PAYPAL"),
            reports,
        )
        assertTrue(server.requests.any { it.matches(Regex("GET /sessions/.+/configuration.*")) })
        assertTrue(server.requests.any { it.matches(Regex("POST /sessions/.+/analytics")) })
    }

    @Test
    fun anExpiredTokenIsReportedThroughTheListener() {
        val reports = checkout(clientToken(JSONObject().put("expiresInSeconds", -60)))
        assertEquals(listOf(STARTING, "failed: expired-client-token"), errorIds(reports))
    }

    @Test
    fun anUnreachableServerIsReportedThroughTheListener() {
        val clientToken = clientToken(JSONObject())
        server.stop()
        assertEquals(listOf(STARTING, "failed: connectivity-error"), errorIds(checkout(clientToken)))
    }

    private fun payByCard(number: String, manual: Boolean = false, done: (String) -> Boolean): List<String> {
        val clientToken = clientToken(JSONObject())
        return checkout(clientToken, {
            putExtra(MerchantCheckoutActivity.EXTRA_CARD_NUMBER, number)
            putExtra(MerchantCheckoutActivity.EXTRA_EXPIRY, "12/" + (Calendar.getInstance().get(Calendar.YEAR) + 2))
            putExtra(MerchantCheckoutActivity.EXTRA_CVV, "123")
            putExtra(MerchantCheckoutActivity.EXTRA_MANUAL, manual)
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_URL, server.baseUrl)
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_KEY, clientToken)
        }, done)
    }

    @Test
    fun paysByCard() {
        val reports = payByCard("4111111111111111") { it.startsWith("checkout completed") }
        println(reports)
    }

    private fun errorIds(reports: List<String>) = reports.map { it.split(": ").take(2).joinToString(": ") }

    private fun clientToken(session: JSONObject): String =
        server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")

    private companion object {
        const val STARTING = "starting the SDK's headless checkout"
    }
}
