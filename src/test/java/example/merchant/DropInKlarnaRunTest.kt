/*
 * Drives the drop-in Klarna flow under Robolectric against a local PaymentsApiServer. openKlarna
 * creates a EUR session offering cards and KLARNA, starts MerchantCheckoutActivity in drop-in
 * mode, builds the CheckoutSheetActivity the host recorded as started and taps the view tagged
 * KLARNA. It sets the lateinit host and sheet, so waitFor, sheetText and tap work only after it.
 * Each wait pumps the main looper until its predicate accepts the sheet's visible text or 30
 * seconds pass, then prints and returns that text.
 */
package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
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
 * The drop-in's Klarna screen, from the example host's drop-in start: the sheet's Klarna button opens
 * the category selection, which shows the session's categories; choosing one shows Klarna's view and
 * "Continue" authorizes it, the payment completing on the sheet; a refused authorization ends on onFailed.
 */
@RunWith(RobolectricTestRunner::class)
class DropInKlarnaRunTest {
    /**
     * Started when the test instance is built; JUnit makes a new instance for each test method, so
     * each test gets its own server, stopped in tearDown.
     */
    private val server = PaymentsApiServer().start()
    private lateinit var host: MerchantCheckoutActivity
    private lateinit var sheet: CheckoutSheetActivity

    @After
    fun tearDown() = server.stop()

    /** The host's drop-in start for a Klarna session of [amount]; the sheet's Klarna button tapped. */
    private fun openKlarna(amount: Int): List<String> {
        val app = RuntimeEnvironment.getApplication()
        val token = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", amount)
                .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("KLARNA"))
        ).getString("clientToken")
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, token)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        // setup() takes the host through create, start and resume; Robolectric records the
        // activity it starts instead of launching it, so the next line builds the sheet by hand
        // from that recorded intent.
        host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { sheet.window.decorView.findViewWithTag<View>("KLARNA") != null }
        sheet.window.decorView.findViewWithTag<View>("KLARNA").performClick()
        // Matches by prefix so that the disabled button, listed as "Continue (disabled)", counts
        // as shown.
        return waitFor { lines -> lines.any { it.startsWith("Continue") } }
    }

    private fun waitFor(done: (List<String>) -> Boolean): List<String> {
        // On timeout the loop just stops and the current text is returned, leaving the caller's
        // assertion to fail.
        val until = System.currentTimeMillis() + 30_000
        while (!done(sheetText()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        println("The SDK's sheet shows:")
        sheetText().forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return sheetText()
    }

    private fun sheetText(): List<String> {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            // A disabled view keeps its text with " (disabled)" appended, e.g. "Continue
            // (disabled)" before a category is chosen.
            if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString() + if (view.isEnabled) "" else " (disabled)"
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(sheet.window.decorView)
        return lines
    }

    private fun tap(text: String, done: (List<String>) -> Boolean): List<String> {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        checkNotNull(find(sheet.window.decorView)) { "no '$text' on the sheet" }.performClick()
        return waitFor(done)
    }

    @Test
    fun theKlarnaButtonShowsTheCategoriesAndPaysWithTheChosenOne() {
        val shown = openKlarna(1250)
        assertEquals(listOf("Pay now", "Pay later", "Financing", "Continue (disabled)"), shown)
        // contains on the list compares whole lines, so this holds only once the line reads plain
        // "Continue", i.e. the button has become enabled.
        tap("Pay later") { it.contains("Continue") }
        tap("Continue") { it.contains("Payment completed") }
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.containsAll(listOf("POST /klarna/payment-sessions", "POST /payment-instruments", "POST /payments")))
    }

    @Test
    fun aRefusedAuthorizationEndsOnFailed() {
        // Same flow as the first test but for 250000, for which the final assertion expects the
        // authorization to be refused with klarna-user-not-approved.
        openKlarna(250_000)
        tap("Pay later") { it.contains("Continue") }
        // This predicate ignores the sheet text and waits on the host's reports instead.
        tap("Continue") { host.reports.any { it.startsWith("drop-in failed") } }
        assertTrue(host.reports.last(), host.reports.last().contains("klarna-user-not-approved"))
    }
}
