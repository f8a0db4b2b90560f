/*
 * Drives the example host's drop-in checkout for a session that offers only ADYEN_BANCONTACT_CARD,
 * using one polling loop on the main looper that reacts to whichever activity was started last.
 * The sheet is built when its intent appears. The HeadlessActivity controller is kept so it can be
 * paused while the page is open and resumed after the deeplink. Any other start is handled as the
 * browser. The form is filled once, when the Bancontact button first shows, and the loop ends on a
 * completion or failure report or after 30 seconds; the asserts then check the report, the closed
 * screen, the stored instrument and the resume call.
 */
package example.merchant

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import io.primer.android.ui.fragments.bancontact.BancontactCardFragment
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * The drop-in's Bancontact card form, from the example host's drop-in start against the payments API
 * stand-in: the sheet's Bancontact button opens it, the buyer types a card (no CVV) and pays on the
 * Bancontact page it redirects to.
 */
@RunWith(RobolectricTestRunner::class)
class DropInBancontactRunTest {
    private val server = PaymentsApiServer().start()
    /**
     * The last two digits of next year's number, so an expiry of "03" plus this value stays in the
     * future whenever the test runs.
     */
    private val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1).toString().takeLast(2)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theSheetsBancontactButtonOpensTheFormWhichHoldsAnInvalidCardBackAndPaysAValidOneThroughItsPage() {
        val app = RuntimeEnvironment.getApplication()
        // The amount 1250 is in minor units, so with EUR the form renders it as "Pay €12.50".
        val token = server.createClientSession(
            JSONObject().put("paymentMethods", JSONArray().put(JSONObject().put("type", "ADYEN_BANCONTACT_CARD")))
                .put("currencyCode", "EUR").put("amount", 1250),
        ).getString("clientToken")
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, token)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        // setup() runs create, start and resume, so the host has already asked for the sheet
        // before the loop begins.
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        var sheet: CheckoutSheetActivity? = null
        var screen: ActivityController<HeadlessActivity>? = null
        // Stays null until the form is filled, so it also marks that the fill has happened.
        var form: BancontactCardFragment? = null
        val seen = mutableListOf<String>()
        // The 30-second limit lets a stuck flow end the loop, and the asserts below then report
        // what was seen.
        val until = System.currentTimeMillis() + 30_000
        // A report containing "failed" also ends the wait early; the assert on the last report
        // then fails with the printout above it.
        while (host.reports.none { it.startsWith("drop-in checkout completed") || it.contains("failed") } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity hands out each recorded start once, so each branch below handles
            // a given intent only one time.
            val started = shadowOf(app).nextStartedActivity
            if (started != null) when (started.component?.className) {
                // Robolectric only records the start, so the sheet is built from the recorded
                // intent by hand.
                CheckoutSheetActivity::class.java.name -> sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, started).setup().get()
                HeadlessActivity::class.java.name -> {
                    seen += "SDK screen started: HeadlessActivity"
                    // The controller is kept rather than the activity, so the lifecycle can be
                    // stepped through pause, stop, restart and resume.
                    screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup()
                }
                else -> {
                    seen += "intent started: ${started.action} ${started.dataString}"
                    // Sends the SDK screen to the background while the page is shown; screen!!
                    // requires that HeadlessActivity was started before the browser intent.
                    screen!!.pause().stop()
                    // The buyer pays on the page, which sends them back to the SDK's deeplink.
                    val pay = Regex("href=\"([^\"]+)\" *>Pay").find(browse(started.dataString!!).second)!!.groupValues[1]
                    // The Pay link answers with a redirect, and browse does not follow it, so its
                    // Location header is read as the deeplink URI.
                    val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse(browse(server.baseUrl + pay).first)).addCategory(Intent.CATEGORY_BROWSABLE)
                    // Building the deeplink activity delivers the return to the SDK before its
                    // screen comes back.
                    Robolectric.buildActivity(AsyncPaymentMethodDeeplinkActivity::class.java, deeplink).setup()
                    screen!!.restart().resume()
                    // Whether the SDK screen finished on resuming is recorded; the final assert
                    // expects the closed state to be the last entry.
                    seen += if (screen!!.get().isFinishing) "SDK screen closed" else "SDK screen still open"
                }
            }
            // The matched view is the label; its parent is the clickable button that gets clicked
            // below.
            val button = sheet?.let { s -> find(s.window.decorView) { it.id == R.id.payment_method_button_text && (it as TextView).text.contains("Bancontact") } }
            // form == null keeps the fill to a single pass even though the button stays in the
            // hierarchy.
            if (form == null && button != null) {
                (button.parent as View).performClick()
                // Idling lets the fragment transaction from the click commit before the fragments
                // are queried.
                shadowOf(Looper.getMainLooper()).idle()
                // single() fails if there is no Bancontact form or more than one.
                form = sheet!!.supportFragmentManager.fragments.filterIsInstance<BancontactCardFragment>().single()
                with(form.binding) {
                    assertNull(sheet!!.findViewById<View>(R.id.card_form_card_cvv))
                    assertEquals("Pay €12.50", btnPay.text)
                    assertFalse(btnPay.isEnabled)
                    // Typed without spaces; the field groups it in fours, as the assert below
                    // shows.
                    cardFormCardNumberInput.setText("6703444444444448")
                    cardFormCardExpiryInput.setText("03$nextYear")
                    cardFormCardholderNameInput.setText("J. Peeters")
                    println("The form with an invalid number: ${cardFormCardNumberInput.text} ! ${cardFormCardNumber.error}, button enabled ${btnPay.isEnabled}")
                    assertEquals("6703 4444 4444 4448", cardFormCardNumberInput.text.toString())
                    assertEquals("Card number is invalid", cardFormCardNumber.error)
                    assertFalse(btnPay.isEnabled)
                    // Only the last digit changes, which clears the error and, with the other
                    // fields filled, enables the button.
                    cardFormCardNumberInput.setText("6703444444444449")
                    println("The form with a valid card: ${cardFormCardNumberInput.text} [${cardFormCardNumber.suffixText}] ${cardFormCardExpiryInput.text} ${cardFormCardholderNameInput.text}, button enabled ${btnPay.isEnabled}")
                    assertNull(cardFormCardNumber.error)
                    assertEquals("03/$nextYear", cardFormCardExpiryInput.text.toString())
                    assertTrue(btnPay.isEnabled)
                    btnPay.performClick()
                    // The button is disabled straight after the click while the payment runs.
                    assertFalse(btnPay.isEnabled)
                }
            }
            // The short sleep gives the server's and the SDK's background threads time between
            // idles.
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        println("SDK screen and browser:")
        seen.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        // \S+ accepts whatever payment id the server assigned.
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        assertEquals("SDK screen closed", seen.last())
        // single() also checks that exactly one instrument was tokenized.
        val instrument = server.paymentInstrumentTokens.values.single()
        assertEquals("ADYEN_BANCONTACT_CARD", instrument.getString("paymentInstrumentType"))
        // "4449" comes from the valid number, so the rejected number was never tokenized.
        assertEquals("4449", instrument.getJSONObject("paymentInstrumentData").getString("last4Digits"))
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
        assertTrue(find(sheet!!.window.decorView) { it is TextView && it.text == "Payment completed" } != null)
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match, or
     * null if nothing matches.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** GETs [url] as a browser, without following redirects: the Location it answers, and the page. */
    private fun browse(url: String): Pair<String?, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        // With redirects not followed, a 3xx answer stays visible and its Location can be read.
        connection.instanceFollowRedirects = false
        // Any code of 300 or more gives an empty page, so the input stream is read only for
        // responses below 300.
        return connection.getHeaderField("Location") to (if (connection.responseCode < 300) connection.inputStream.bufferedReader().readText() else "")
    }
}
