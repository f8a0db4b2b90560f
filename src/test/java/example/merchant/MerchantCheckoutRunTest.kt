package example.merchant

import android.content.Intent
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Looper
import androidx.browser.customtabs.CustomTabsService
import androidx.startup.AppInitializer
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import java.net.HttpURLConnection
import java.net.URL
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
        step: () -> Unit = {},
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
            step()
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

    /**
     * Pays with a redirect method through the native-UI manager, as a buyer would: the SDK's screen
     * opens the method's page in the browser; the buyer follows its [link]: "Pay", which sends them
     * back by the deeplink, or "Cancel", and goes back to the app; with no link, the buyer closes the
     * SDK's screen instead. With [customTabs], the device's browser offers Custom Tabs, whose closing
     * the screen is told of by its result. What the screen and the browser did is printed with the
     * reports.
     */
    private fun payByRedirect(link: String?, customTabs: Boolean = false, done: (String) -> Boolean): Pair<List<String>, List<String>> {
        val app = RuntimeEnvironment.getApplication()
        if (customTabs) {
            val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } }
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser)
            val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.browser"; name = "Tabs" } }
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.example.browser"), service,
            )
        }
        val method = JSONObject().put("type", "ADYEN_SOFORT").put("implementationType", "WEB_REDIRECT")
        val token = clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put(method)))
        val seen = mutableListOf<String>()
        var screen: ActivityController<HeadlessActivity>? = null
        val reports = checkout(token, { putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "ADYEN_SOFORT") }, done) {
            val started = shadowOf(app).nextStartedActivity ?: return@checkout
            if (started.component?.className == HeadlessActivity::class.java.name) {
                seen += "SDK screen started: HeadlessActivity"
                screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup()
                return@checkout
            }
            seen += "intent started: ${started.action} ${started.dataString}" + (started.`package`?.let { " in $it" } ?: "")
            screen!!.pause().stop()
            if (link == null) {
                seen += "SDK screen closed"
                screen!!.destroy()
                return@checkout
            }
            val page = browse(started.dataString!!)
            val path = Regex("href=\"([^\"]+)\" *>$link").find(page.second)!!.groupValues[1]
            val (location, text) = browse(server.baseUrl + path)
            seen += "page: $link" + (location?.let { ", sent back to $it" } ?: ": " + text.replace(Regex("<[^>]+>"), ""))
            location?.let {
                val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse(it)).addCategory(Intent.CATEGORY_BROWSABLE)
                val target = app.packageManager.queryIntentActivities(deeplink, 0).single().activityInfo.name
                seen += "deeplink opens $target"
                Robolectric.buildActivity(AsyncPaymentMethodDeeplinkActivity::class.java, deeplink).setup()
            }
            if (customTabs) shadowOf(screen!!.get()).receiveResult(started, Activity.RESULT_CANCELED, null)
            screen!!.restart().resume()
        }
        println("SDK screen and browser:")
        seen.forEach { println("  $it") }
        return reports to seen
    }

    /** GETs [url] as a browser, without following redirects: the Location it answers, and the page. */
    private fun browse(url: String): Pair<String?, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return connection.getHeaderField("Location") to (if (connection.responseCode < 300) connection.inputStream.bufferedReader().readText() else "")
    }

    @Test
    fun paysWithARedirectMethodThroughTheNativeUiManager() {
        val (reports, seen) = payByRedirect("Pay") { it.startsWith("checkout completed") }
        assertEquals(
            listOf("showing the payment method: ADYEN_SOFORT", "tokenization started: ADYEN_SOFORT", "creating the payment: ADYEN_SOFORT"),
            reports.filter { it.startsWith("showing") || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertEquals("SDK screen started: HeadlessActivity", seen[0])
        assertTrue(seen[1].matches(Regex("intent started: android.intent.action.VIEW http://127.0.0.1:\\d+/redirect/\\S+")))
        assertTrue(seen[2].startsWith("page: Pay, sent back to primersdk://requestor."))
        assertEquals("deeplink opens " + AsyncPaymentMethodDeeplinkActivity::class.java.name, seen[3])
        val calls = server.requests.filter { it.startsWith("POST /pay") || it.contains("/status") || it.contains("/resume") }
        assertEquals("POST /payment-instruments", calls.first())
        assertTrue(calls[1] == "POST /payments" && calls.last().matches(Regex("POST /payments/\\S+/resume")))
        assertTrue(calls.any { it.matches(Regex("GET /payments/\\S+/status")) })
    }

    @Test
    fun aCancelledRedirectEndsInTheCancelError() {
        val (reports, seen) = payByRedirect("Cancel", customTabs = true) { false }
        assertTrue(seen[1].startsWith("intent started: android.intent.action.VIEW http"))
        assertEquals("page: Cancel: Payment cancelled. You can close this page.", seen[2])
        assertEquals("failed: payment-cancelled", errorIds(reports).last())
        assertTrue(server.requests.none { it.contains("/status") || it.contains("/resume") })
        // Closing the SDK's screen before the page is done cancels the payment method too.
        server.requests.size.let { before ->
            val (left, closed) = payByRedirect(null) { false }
            assertEquals("SDK screen closed", closed.last())
            assertEquals("failed: payment-cancelled", errorIds(left).last())
            assertTrue(server.requests.drop(before).none { it.startsWith("GET /redirect") || it.contains("/status") })
        }
    }

    private fun errorIds(reports: List<String>) = reports.map { it.split(": ").take(2).joinToString(": ") }

    private fun clientToken(session: JSONObject): String =
        server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")

    private companion object {
        const val STARTING = "starting the SDK's headless checkout"
    }
}
