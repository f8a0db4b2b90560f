/*
 * Runs the sandbox test payment method PRIMER_TEST_KLARNA through the example host under
 * Robolectric. The helper starts the host with a session on PaymentsApiServer and pumps the main
 * looper. Whenever HeadlessActivity is started, it builds it, records the result selector's radio
 * options, checks the wanted one by tag and clicks pay. The loop ends on a completion or failure
 * report or at a time limit. A drop-in test taps the method's sheet button first, and one test
 * reuses IPay88RunTest to check that a sandbox session runs its mocked flow.
 */
package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.startup.AppInitializer
import io.primer.android.R
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.components.ui.activity.HeadlessActivity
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
 * The sandbox processor's test payment methods, run from the example host against the payments API
 * stand-in: the native-UI manager shows the method's test-result selector, the buyer picks the
 * outcome and pays, and the payment ends as chosen.
 */
@RunWith(RobolectricTestRunner::class)
class SandboxRunTest {
    /**
     * A new server for each test instance, so request logs do not mix between tests.
     */
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    /** Pays with PRIMER_TEST_KLARNA, choosing [outcome] in the selector; the host's reports and the selector's options. */
    private fun payWithTestMethod(outcome: String): Pair<List<String>, List<String>> {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val session = JSONObject().put("currencyCode", "EUR").put("amount", 1250)
            .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("PRIMER_TEST_KLARNA"))
        // Only the client token and EXTRA_REDIRECT_METHOD are passed; the host starts the named
        // method directly.
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, server.createClientSession(session).getString("clientToken"))
            .putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "PRIMER_TEST_KLARNA")
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val options = mutableListOf<String>()
        // A 10-second wall-clock cap on the payment loop.
        val until = System.currentTimeMillis() + 10_000
        while (host.reports.none { it.startsWith("checkout completed") || it.startsWith("failed") } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // Started intents for anything other than HeadlessActivity are taken off the queue and
            // dropped; each selector screen is handled once, because its intent is consumed here.
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == HeadlessActivity::class.java.name }?.let { started ->
                val screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup().get()
                val group = screen.findViewById<RadioGroup>(R.id.rg_response_type)
                (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.forEach { options += "${it.tag}: ${it.text}" }
                // The radio is found by its tag, which equals the outcome name; the checked choice
                // must be in place before pay is clicked below.
                group.findViewWithTag<RadioButton>(outcome).isChecked = true
                screen.findViewById<android.view.View>(R.id.btnPay).performClick()
            }
            Thread.sleep(20)
        }
        println("Test-result selector: $options")
        println("Example host (what it did and what the SDK told it):")
        host.reports.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return host.reports to options
    }

    @Test
    fun anAuthorizedTestPaymentCompletesTheCheckout() {
        val (reports, options) = payWithTestMethod("AUTHORIZED")
        assertEquals(listOf("AUTHORIZED: Authorized", "DECLINED: Declined", "FAILED: Failed"), options)
        assertTrue(reports.contains("tokenization started: PRIMER_TEST_KLARNA"))
        assertTrue(reports.last(), reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.any { it.contains("POST /payment-instruments") })
    }

    @Test
    fun declinedAndFailedTestPaymentsEndInThePaymentFailedError() {
        // Each outcome runs a separate host against the same server, so server.requests collects
        // the calls of both runs.
        for (outcome in listOf("DECLINED", "FAILED")) {
            val (reports, _) = payWithTestMethod(outcome)
            assertTrue(reports.last(), reports.last().startsWith("failed: payment-failed"))
            // The failure text names the chosen outcome, which tells DECLINED and FAILED apart.
            assertTrue(reports.last(), reports.last().contains(outcome))
        }
    }

    @Test
    fun aSandboxSessionRunsIPay88sMockedFlow() {
        // The IPay88 test class is used as a plain object with its own server, so its @After does
        // not run on its own; the finally calls tearDown even when an assertion fails.
        val ipay88 = IPay88RunTest()
        try {
            val run = ipay88.pay(ipay88.session(1250, environment = "SANDBOX"))
            // A sandbox environment launches only the mock activity, with a finalize call to the
            // mocked-flows endpoint and no iPay88 gateway post.
            assertEquals(listOf("PaymentMethodMockActivity"), run.launched.map { it.component!!.className.substringAfterLast('.') })
            assertTrue(run.reports.last(), run.reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
            assertTrue(ipay88.server.requests.contains("POST /mocked-flows/finalize"))
            assertTrue(ipay88.server.requests.none { it.startsWith("POST /ipay88/gateway") })
        } finally {
            ipay88.tearDown()
        }
    }

    @Test
    fun theDropInSheetsTestMethodOpensTheSelector() {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val session = JSONObject().put("currencyCode", "EUR").put("amount", 1250)
            .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("PRIMER_TEST_KLARNA"))
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, server.createClientSession(session).getString("clientToken"))
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        // The host starts the sheet as soon as it is set up; its intent is taken from the host's
        // shadow and built right away.
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val options = mutableListOf<String>()
        val until = System.currentTimeMillis() + 30_000
        // A 30-second cap, ending on the drop-in completion or failure report.
        while (host.reports.none { it.startsWith("drop-in checkout completed") || it.startsWith("drop-in failed") } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // Clicks the title's parent on every pass until options are recorded, so the button
            // may be tapped more than once before the selector screen appears.
            if (options.isEmpty()) find(sheet.window.decorView) { it.id == R.id.payment_method_button_text && (it as TextView).text == "Primer Test Klarna" }
                ?.let { (it.parent as View).performClick() }
            shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == HeadlessActivity::class.java.name }?.let { started ->
                val screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup().get()
                val group = screen.findViewById<RadioGroup>(R.id.rg_response_type)
                (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.forEach { options += "${it.tag}: ${it.text}" }
                // The drop-in run always picks AUTHORIZED and expects a successful drop-in
                // checkout.
                group.findViewWithTag<RadioButton>("AUTHORIZED").isChecked = true
                screen.findViewById<View>(R.id.btnPay).performClick()
            }
            Thread.sleep(20)
        }
        println("Test-result selector (drop-in): $options")
        host.reports.forEach { println("  $it") }
        assertEquals(listOf("AUTHORIZED: Authorized", "DECLINED: Declined", "FAILED: Failed"), options)
        assertTrue(host.reports.last(), host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
    }

    /**
     * Depth-first search that can return the root itself; it ignores visibility and gives null
     * when nothing matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
