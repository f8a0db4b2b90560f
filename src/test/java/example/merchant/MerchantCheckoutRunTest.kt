package example.merchant

import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.threeds.ui.ThreeDsActivity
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
import org.robolectric.android.controller.ActivityController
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
            driveStartedActivities()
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
        assertTrue(startedActivities.isEmpty() && server.requests.none { it.startsWith("POST /3ds/") })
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

    // ---- 3-D Secure ----

    /** The activities the SDK started, by class name, in order; each is driven as the system would. */
    private val startedActivities = mutableListOf<String>()
    private val threeDsActivities = mutableListOf<ActivityController<ThreeDsActivity>>()

    private fun driveStartedActivities() {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        startedActivities += intent.component!!.className
        println("SDK started ${intent.component!!.shortClassName}")
        if (intent.component!!.className == ThreeDsActivity::class.java.name) {
            threeDsActivities += Robolectric.buildActivity(ThreeDsActivity::class.java, intent).setup()
        }
    }

    private fun threeDsCalls() = server.requests.filter { it.startsWith("POST /3ds/") }
        .map { it.replace(Regex("/(tok_\\w+|[0-9a-f-]{36})"), "/{id}") }

    @Test
    fun aCardThatNeeds3dsIsAuthenticatedInThreeDsActivityAndPaid() {
        val reports = payByCard("4000000000001091") { it.startsWith("checkout completed") }
        assertEquals(listOf(ThreeDsActivity::class.java.name), startedActivities)
        assertTrue(threeDsActivities.single().get().isFinishing)
        assertEquals(listOf("POST /3ds/{id}/auth", "POST /3ds/acs/{id}", "POST /3ds/{id}/continue"), threeDsCalls())
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
        assertTrue(server.requests.none { it.endsWith("/status") })
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
    }

    @Test
    fun aFailed3dsChallengeIsReportedToTheServerAndTheListener() {
        val reports = payByCard("4000000000001109") { false }
        assertEquals(listOf("POST /3ds/{id}/auth", "POST /3ds/acs/{id}", "POST /3ds/{id}/continue"), threeDsCalls())
        assertEquals("CHALLENGE_FAILED", server.lastThreeDsAuthentication()?.optString("reasonCode"))
        assertEquals("failed: 3ds-challenge-failed", errorIds(reports).last())
        assertTrue(server.requests.none { it.endsWith("/resume") })
    }

    @Test
    fun aProtocolErrorOfTheAcsIsReportedToTheServerAndTheListener() {
        val reports = payByCard("4000000000001117") { false }
        assertEquals("CHALLENGE_PROTOCOL_ERROR", server.lastThreeDsAuthentication()?.optString("reasonCode"))
        assertEquals("failed: 3ds-challenge-protocol-error", errorIds(reports).last())
    }

    private fun errorIds(reports: List<String>) = reports.map { it.split(": ").take(2).joinToString(": ") }

    private fun clientToken(session: JSONObject): String =
        server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")

    private companion object {
        const val STARTING = "starting the SDK's headless checkout"
    }
}
