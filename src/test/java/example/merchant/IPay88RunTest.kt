/*
 * Runs the example host's IPAY88_CARD checkout under Robolectric against a PaymentsApiServer that
 * also serves the iPay88 gateway URL. Each test builds a MYR session, and pay starts
 * MerchantCheckoutActivity with its client token. pay then builds the SDK's HeadlessActivity when
 * it starts, builds whichever activity that screen starts for a result, and feeds that activity's
 * result back to the screen once it finishes. The loop ends when the host reports completion or
 * failure. Tests then check the launch params, the host's reports and the requests the server
 * received.
 */
package example.merchant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.ipay88.api.ui.IPay88LauncherParams
import io.primer.ipay88.api.ui.NativeIPay88Activity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * iPay88, run from the example host against the payments API stand-in: the native-UI manager's
 * screen validates the session, tokenizes IPAY88_CARD and creates the payment, and launches
 * iPay88's activity (stand-in) with the params computed from the session; the gateway's outcome
 * completes the payment or reaches onFailed.
 */
@RunWith(RobolectricTestRunner::class)
class IPay88RunTest {
    val server = PaymentsApiServer().start()

    @Before
    fun gateway() {
        // Points the gateway at the same server for the whole test; tearDown clears the property
        // so that it does not reach later tests.
        System.setProperty("io.primer.ipay88.gatewayUrl", server.baseUrl + "/ipay88/gateway")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("io.primer.ipay88.gatewayUrl")
    }

    private val buyer = JSONObject().put("firstName", "Aisyah").put("lastName", "Rahman").put("emailAddress", "aisyah@example.com")

    /** A MYR session of [amount] sen offering IPAY88_CARD, in [environment]. */
    fun session(amount: Long, customer: JSONObject = buyer, environment: String = "PRODUCTION"): String = server.createClientSession(
        JSONObject().put("currencyCode", "MYR").put("environment", environment).put("customer", customer)
            .put("order", JSONObject().put("countryCode", "MY").put("lineItems", JSONArray()
                .put(JSONObject().put("itemId", "shoes").put("description", "Running shoes").put("amount", amount))))
            .put("paymentMethods", JSONArray().put(JSONObject().put("type", "IPAY88_CARD").put("implementationType", "IPAY88_SDK")
                .put("options", JSONObject().put("merchantId", "M01234").put("iPay88PaymentMethodId", "2").put("iPay88ActionType", "")))),
    ).getString("clientToken")

    /**
     * The reports the host collected, and the intents the SDK's screen started for a result, in
     * order.
     */
    class Run(val reports: List<String>, val launched: List<Intent>)

    /**
     * Pays with IPAY88_CARD from the host: the SDK's screen starts, and each activity it starts for
     * a result (iPay88's, or the mock screen) runs and hands its result back.
     */
    fun pay(clientToken: String): Run {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "IPAY88_CARD")
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val launched = mutableListOf<Intent>()
        // The SDK's screen, set once HeadlessActivity is started from the application; launched
        // activities' results are delivered to it.
        var screen: HeadlessActivity? = null
        // The request intent and the activity built for it, held until that activity finishes.
        var running: Pair<Intent, Activity>? = null
        // Polls for up to 30 seconds; on timeout the reports gathered so far are returned, and the
        // test's assertions show them.
        val until = System.currentTimeMillis() + 30_000
        while (host.reports.none { it.startsWith("checkout completed") || it.startsWith("failed") } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each poll consumes the next activity started from the application, but only a
            // HeadlessActivity is built; any other start is dropped.
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == HeadlessActivity::class.java.name }?.let {
                screen = Robolectric.buildActivity(HeadlessActivity::class.java, it).setup().get()
            }
            // Robolectric lists the screen's own start among the starts for a result too.
            screen?.let { shadowOf(it).nextStartedActivityForResult }?.takeIf { it.intent.component?.className != HeadlessActivity::class.java.name }?.let { started ->
                launched += started.intent
                // The activity class is loaded from the intent's component, so whichever activity
                // the screen asks for is built and run.
                val type = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
                running = started.intent to Robolectric.buildActivity(type, started.intent).setup().get()
            }
            // Once the launched activity finishes, its result code and data reach the screen as an
            // activity result; clearing running keeps that result from being delivered twice.
            running?.takeIf { it.second.isFinishing }?.let { (request, activity) ->
                shadowOf(screen).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                running = null
            }
            // Gives background work, such as HTTP calls to the server, time to run between looper
            // passes.
            Thread.sleep(20)
        }
        println("Example host (what it did and what the SDK told it):")
        host.reports.forEach { println("  $it") }
        println("Activities the SDK's screen launched: " + launched.map { it.component?.shortClassName })
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return Run(host.reports, launched)
    }

    @Test
    fun anIPay88PaymentIsLaunchedWithTheSessionsParamsAndCompleted() {
        val run = pay(session(1250))
        @Suppress("DEPRECATION")
        val params = run.launched.single().getSerializableExtra(NativeIPay88Activity.EXTRA_PARAMS) as IPay88LauncherParams
        println("iPay88 launched with: $params")
        // Worked example: 1250 sen becomes "12.50". Currency and country come from the session,
        // the product description comes from the line item, and the customer name is the first and
        // last names joined by a space.
        assertEquals(listOf("M01234", "2", "12.50", "MYR", "MY", "Running shoes", "Aisyah Rahman", "aisyah@example.com"), with(params) {
            listOf(merchantCode, iPayPaymentId, amount, currencyCode, countryCode, prodDesc, customerName, customerEmail)
        })
        // The reference number sent to iPay88 is also the payment id: it ends the callback URL,
        // the completion report and the resume request.
        assertTrue(params.backendCallbackUrl.endsWith("/ipay88/backend-callback/${params.referenceNumber}"))
        assertTrue(run.reports.contains("tokenization started: IPAY88_CARD"))
        assertEquals("checkout completed: payment ${params.referenceNumber} SUCCESS", run.reports.last())
        assertTrue(server.requests.contains("POST /payments/${params.referenceNumber}/resume"))
    }

    @Test
    fun aFailedPaymentAndAConnectionErrorReachOnFailed() {
        // With amount 1202 the test expects a payment-failed error that carries the decline
        // reason, and with 1203 a connection-error; neither payment sends any resume request.
        val failed = pay(session(1202)).reports.last()
        assertTrue(failed, failed.startsWith("failed: payment-failed: The iPay88 payment ") && failed.endsWith("failed: Card declined by the issuer"))
        val unreachable = pay(session(1203)).reports.last()
        assertTrue(unreachable, unreachable.startsWith("failed: connection-error: "))
        assertFalse(server.requests.any { it.endsWith("/resume") })
    }

    @Test
    fun aSessionWithoutTheCustomersNamesIsRefused() {
        // The customer has only an email address, so the refusal must name
        // ILLEGAL_CUSTOMER_FIRST_NAME, iPay88 must never be launched, and no payment instrument
        // may be posted.
        val run = pay(session(1250, JSONObject().put("emailAddress", "buyer@example.com")))
        assertTrue(run.reports.last(), run.reports.last().startsWith("failed: invalid-value: ") && run.reports.last().contains("ILLEGAL_CUSTOMER_FIRST_NAME"))
        assertTrue(run.launched.isEmpty())
        assertFalse(server.requests.any { it.startsWith("POST /payment-instruments") })
    }
}
