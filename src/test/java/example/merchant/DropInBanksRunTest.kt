/*
 * Opens the drop-in for a PLN session offering cards plus one WEB_REDIRECT method, taps that
 * method's button through its view tag, and reads the sheet back as the texts of its visible
 * TextViews, in view order. openBankScreen does the setup and then waits through waitFor, which
 * idles the main looper until the caller's predicate holds on freshly read texts or 30 seconds
 * pass. Each test sets the default locale before the sheet opens, because the server's answer to
 * the bank-list call depends on it, and tearDown puts the saved locale back.
 */
package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
import io.primer.android.ui.components.SearchViewWidget
import java.util.Locale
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
 * The drop-in's bank screens, from the example host's drop-in start: the sheet's Dotpay button opens
 * Dotpay's bank selection, which lists the banks the RPC call returns and narrows them by its search bar;
 * a bank list the server refuses shows the error layout, whose "try again" asks for it again.
 */
@RunWith(RobolectricTestRunner::class)
class DropInBanksRunTest {
    private val server = PaymentsApiServer().start()
    /**
     * Captured when the test instance is made, so tearDown can restore whatever a test sets.
     */
    private val locale = Locale.getDefault()
    /**
     * Set by openBankScreen; sheetText and the tests read it only after that call.
     */
    private lateinit var sheet: CheckoutSheetActivity

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        server.stop()
    }

    /** The host's drop-in start for a session with cards and [type]; the sheet's [type] button tapped. */
    private fun openBankScreen(type: String, done: (List<String>) -> Boolean): List<String> {
        val app = RuntimeEnvironment.getApplication()
        // The method is an object rather than a plain string like "PAYMENT_CARD", so it can carry
        // its implementationType.
        val method = JSONObject().put("type", type).put("implementationType", "WEB_REDIRECT")
        val token = server.createClientSession(
            JSONObject().put("currencyCode", "PLN").put("amount", 1250)
                .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put(method))
        ).getString("clientToken")
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, token)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        // The sheet is built from the intent the host started during setup().
        sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The tagged button exists only once the sheet has loaded its payment methods, so it is
        // waited for before the click.
        waitFor { sheet.window.decorView.findViewWithTag<View>(type) != null }
        sheet.window.decorView.findViewWithTag<View>(type).performClick()
        return waitFor(done)
    }

    /**
     * Returns the sheet texts once the predicate holds or time runs out; a timeout doesn't throw
     * here, so it shows up as a mismatch in the caller's assert, after the printout.
     */
    private fun waitFor(done: (List<String>) -> Boolean): List<String> {
        val until = System.currentTimeMillis() + 30_000
        while (!done(sheetText()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("The SDK's sheet shows:")
        sheetText().forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return sheetText()
    }

    private fun sheetText(): List<String> {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            // Views that are not visible are skipped together with their children, so hidden
            // loading or error layouts add no text.
            if (view.visibility != View.VISIBLE) return
            // A parent's text comes before its children's, which fixes the order the asserts
            // compare against.
            if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(sheet.window.decorView)
        return lines
    }

    @Test
    fun theDotpayScreenListsItsBanksAndSearchesThem() {
        // Set before the sheet opens, so the bank list is requested with this locale.
        Locale.setDefault(Locale("pl", "PL"))
        // "BLIK" showing up means the bank list has arrived.
        val shown = openBankScreen("ADYEN_DOTPAY") { it.contains("BLIK") }
        assertEquals(
            listOf(
                "Choose your bank", "BLIK", "mTransfer (mBank)", "Pekao24Przelew", "Przelew24 (Santander)",
                "Płacę z Inteligo", "Płacę z iPKO", "Płać z ING",
            ),
            shown,
        )
        assertTrue(server.requests.contains("POST /rpc"))
        val search = checkNotNull(find(sheet.window.decorView) { it is SearchViewWidget }) as SearchViewWidget
        // The query also shows up as a text of its own; "płac" keeps the two "Płacę" entries but
        // not "Płać z ING", so four texts remain.
        search.setText("płac")
        assertEquals(listOf("Choose your bank", "płac", "Płacę z Inteligo", "Płacę z iPKO"), waitFor { it.size == 4 })
    }

    @Test
    fun aBankListTheServerRefusesShowsTheErrorLayoutAndTriesAgain() {
        // With this locale the server refuses the bank list.
        Locale.setDefault(Locale.FRANCE)
        val shown = openBankScreen("ADYEN_DOTPAY") { it.contains("Try again") }
        assertEquals(listOf("Choose your bank", "The banks could not be loaded", "Try again"), shown)
        // "Try again" fetches the list again (refused again for this locale).
        find(sheet.window.decorView) { it is TextView && it.text == "Try again" }!!.performClick()
        // Waiting for a second POST /rpc shows that the retry really asked again; the texts must
        // be the same as after the first refusal.
        assertEquals(shown, waitFor { server.requests.count { it == "POST /rpc" } == 2 && it.contains("Try again") })
    }

    /**
     * Depth-first search that returns the first match, checking a view before its children, or
     * null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
