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
        val session = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250))
        val clientToken = session.getString("clientToken")
        return checkout(clientToken, {
            putExtra(MerchantCheckoutActivity.EXTRA_CARD_NUMBER, number)
            putExtra(MerchantCheckoutActivity.EXTRA_EXPIRY, "12/" + (Calendar.getInstance().get(Calendar.YEAR) + 2))
            putExtra(MerchantCheckoutActivity.EXTRA_CVV, "123")
            putExtra(MerchantCheckoutActivity.EXTRA_MANUAL, manual)
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_URL, server.baseUrl)
            // The merchant's backend calls the payments API with its own key; the stand-in takes the session's.
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_KEY, server.session(session.getString("clientSessionId"))!!.accessToken)
        }, done)
    }

    @Test
    fun paysByCardWithTheRawDataManager() {
        val reports = payByCard("4111111111111111") { it.startsWith("checkout completed") }
        assertEquals("card inputs: CARD_NUMBER, EXPIRY_DATE, CVV, CARDHOLDER_NAME", reports[3])
        assertTrue(reports.containsAll(listOf("card not valid: invalid-card-number", "card valid", "card network: VISA")))
        assertTrue(reports.any { it.startsWith("client session updated") })
        assertEquals(
            listOf("tokenization started: PAYMENT_CARD", "creating the payment: PAYMENT_CARD"),
            reports.filter { it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.containsAll(listOf("POST /payment-instruments", "POST /payments")))
    }

    @Test
    fun withManualHandlingTheAppsBackendCreatesAndResumesThePayment() {
        val reports = payByCard("4000000000003220", manual = true) { it.startsWith("backend resumed") }
        assertEquals(
            listOf("tokenized: PAYMENT_CARD", "backend created payment: PENDING", "resume requested", "backend resumed payment: SUCCESS"),
            reports.filter { it.startsWith("tokenized") || it.startsWith("backend") || it.startsWith("resume") },
        )
        assertTrue(reports.none { it.startsWith("creating the payment") })
    }

    @Test
    fun aDeclinedCardFailsWithThePaymentFailedError() {
        val reports = payByCard("4000000000000002") { false }
        assertEquals("failed: payment-failed", errorIds(reports).last())
    }

    private fun payWithKlarna(category: String, amount: Int, vault: Boolean = false, done: (String) -> Boolean): List<String> {
        val session = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", amount).put("paymentMethods", JSONArray().put("KLARNA"))
        )
        return checkout(session.getString("clientToken"), {
            putExtra(MerchantCheckoutActivity.EXTRA_KLARNA_CATEGORY, category)
            putExtra(MerchantCheckoutActivity.EXTRA_KLARNA_VAULT, vault)
        }, done)
    }

    @Test
    fun paysWithKlarnaInTheChosenCategory() {
        val reports = payWithKlarna("pay_later", 1250) { it.startsWith("checkout completed") }
        assertEquals(
            listOf(
                "klarna categories: pay_now, pay_later, pay_over_time", "klarna view shown: pay_later", "klarna authorized",
                "tokenization started: KLARNA", "creating the payment: KLARNA_AUTHORIZATION_TOKEN",
            ),
            reports.filter { it.startsWith("klarna") || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.containsAll(listOf("POST /klarna/payment-sessions", "POST /payment-instruments", "POST /payments")))
        assertTrue(server.requests.any { it.matches(Regex("POST /klarna/sessions/.+/authorize")) })
    }

    @Test
    fun paysWithKlarnasPayNowOnceTheSessionIsFinalized() {
        val reports = payWithKlarna("pay_now", 1250) { it.startsWith("checkout completed") }
        assertEquals(
            listOf("klarna authorized, finalizing", "klarna session finalized"),
            reports.filter { it.startsWith("klarna authorized") || it.startsWith("klarna session") },
        )
        assertTrue(reports.last().startsWith("checkout completed"))
        assertTrue(server.requests.contains("POST /klarna/payment-sessions/finalize"))
    }

    @Test
    fun vaultsKlarnaWithACustomerToken() {
        val reports = payWithKlarna("pay_later", 1250, vault = true) { it.startsWith("tokenized") }
        assertEquals("klarna categories: pay_later", reports.first { it.startsWith("klarna categories") })
        assertEquals("tokenized: KLARNA_CUSTOMER_TOKEN", reports.last())
        assertTrue(server.requests.contains("POST /klarna/customer-tokens"))
        val vaulted = server.vaultedInstruments.values.single().single()
        assertTrue(vaulted.getJSONObject("paymentInstrumentData").getString("klarnaCustomerToken").startsWith("klarna_ctok_"))
    }

    @Test
    fun aRefusedKlarnaAuthorizationIsReportedThroughTheListener() {
        val reports = payWithKlarna("pay_later", 250_000) { false }
        assertEquals("failed: klarna-user-not-approved", errorIds(reports).last())
        assertTrue(server.requests.none { it == "POST /payment-instruments" })
    }

    private fun errorIds(reports: List<String>) = reports.map { it.split(": ").take(2).joinToString(": ") }

    private fun clientToken(session: JSONObject): String =
        server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")

    private companion object {
        const val STARTING = "starting the SDK's headless checkout"
    }
}
