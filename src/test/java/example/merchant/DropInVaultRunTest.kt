/*
 * Exercises the drop-in's saved-method section under Robolectric against a local
 * PaymentsApiServer. vaultCard stores a card for a customer by tokenizing it with the VAULT flow
 * on an earlier session; dropIn then starts the host in drop-in mode on a fresh session for the
 * same customer and builds the sheet it started. dropIn sets the lateinit host and sheet that
 * waitFor and tap use. tap clicks the nearest clickable ancestor of a visible text and waits for
 * the next state, and each wait prints the host reports, sheet text and server requests.
 */
package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The drop-in's saved-method section, from the example host's drop-in start: a customer's vaulted
 * card is shown on the payment-method sheet and paid with from there (its CVV asked again when the
 * session's card options say so); "See all" lists the saved methods, to choose, edit and delete one; a
 * session without a customer shows none.
 */
@RunWith(RobolectricTestRunner::class)
class DropInVaultRunTest {
    private val server = PaymentsApiServer().start()
    /**
     * Two years ahead keeps the vaulted cards' expiry of 12/year after today, and the expected
     * "Expires 12/year" lines use the same value.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR) + 2

    @After
    fun tearDown() = server.stop()

    private lateinit var host: MerchantCheckoutActivity
    private lateinit var sheet: CheckoutSheetActivity

    /**
     * card is the paymentMethods entry, either a bare type string or an object with options; a
     * null customerId drops the key, since org.json's put removes a name given null.
     */
    private fun session(customerId: String?, card: Any = "PAYMENT_CARD"): JSONObject = server.createClientSession(
        JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("customerId", customerId)
            .put("paymentMethods", JSONArray().put(card))
    )

    /** Vaults a card for the customer as a VAULT tokenization of an earlier session does. */
    private fun vaultCard(customerId: String, number: String = "4111111111111111") {
        // The earlier session exists only to be looked up as a server session for tokenize; the !!
        // fails if the server does not find it.
        val earlier = server.session(session(customerId).getString("clientSessionId"))!!
        server.tokenize(earlier, JSONObject().put("paymentFlow", "VAULT").put("paymentInstrument", JSONObject()
            .put("number", number).put("expirationMonth", "12").put("expirationYear", "$year").put("cvv", "123")))
    }

    /** The host's drop-in start; what its sheet shows once [done]. */
    private fun dropIn(clientToken: String, done: (List<String>) -> Boolean): List<String> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return waitFor(done)
    }

    /** Waits until the sheet shows what [done] looks for; prints what the host, the sheet and the server saw. */
    private fun waitFor(done: (List<String>) -> Boolean): List<String> {
        val until = System.currentTimeMillis() + 30_000
        // Up to 30 seconds of main-looper pumping with 20 ms pauses; on timeout the current text
        // is returned, and the caller's assertion fails.
        while (!done(sheetText(sheet)) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        println("The SDK's sheet shows:")
        sheetText(sheet).forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return sheetText(sheet)
    }

    /** Taps the sheet's visible view showing [text] (or the row holding it), then shows what it leads to. */
    private fun tap(text: String, done: (List<String>) -> Boolean): List<String> {
        fun find(view: View): View? = when {
            // Hidden views and their subtrees are skipped, so only something the buyer could see
            // gets tapped.
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = checkNotNull(find(sheet.window.decorView)) { "no '$text' on the sheet" }
        // Climbs from the matched label to the nearest ancestor with a click listener, so tapping
        // a card's text taps its row.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        return waitFor(done)
    }

    private fun sheetText(sheet: CheckoutSheetActivity): List<String> {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            // Lines come in depth-first view order, which is the order the expected lists follow.
            if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(sheet.window.decorView)
        return lines
    }

    @Test
    fun theCustomersVaultedCardIsShownOnTheSheet() {
        vaultCard("customer-1")
        // "•••• 1111" is the masked last four digits of the vaulted card, shown once the saved
        // method has loaded.
        val shown = dropIn(session("customer-1").getString("clientToken")) { it.contains("•••• 1111") }
        assertEquals(
            listOf("€12.50", "Saved payment method", "See all", "Expires 12/$year", "•••• 1111", "VISA", "Pay €12.50", "Choose a payment method"),
            shown.take(8),
        )
    }

    @Test
    fun aSessionWithoutACustomerShowsNoSavedMethod() {
        val shown = dropIn(session(null).getString("clientToken")) { it.contains("Payment Card") }
        assertEquals(listOf("€12.50", "Choose a payment method", "Additional fees may apply", "Payment Card"), shown)
        // No GET /payment-instruments request reached the server in this run without a customer.
        assertEquals(false, server.requests.any { it.startsWith("GET /payment-instruments") })
    }

    @Test
    fun paysWithTheSavedCardFromTheSheet() {
        vaultCard("customer-1")
        dropIn(session("customer-1").getString("clientToken")) { it.contains("Pay €12.50") }
        val shown = tap("Pay €12.50") { it.contains("Payment completed") }
        assertEquals(listOf("Payment completed"), shown)
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        // The vaulted card is paid through its instrument's exchange endpoint.
        assertTrue(server.requests.any { it.matches(Regex("POST /payment-instruments/\\S+/exchange")) })
    }

    @Test
    fun theSavedMethodsScreenChoosesEditsAndDeletes() {
        vaultCard("customer-1")
        vaultCard("customer-1", "5555555555554444")
        dropIn(session("customer-1").getString("clientToken")) { it.contains("See all") }
        val all = tap("See all") { it.contains("•••• 4444") }
        assertEquals(
            listOf("Saved payment methods", "Edit", "VISA", "•••• 1111", "Expires 12/$year", "MASTERCARD", "•••• 4444", "Expires 12/$year"),
            all,
        )
        val editing = tap("Edit") { it.contains("Delete") }
        assertEquals(listOf("Done", "VISA •••• 1111", "Delete", "MASTERCARD •••• 4444", "Delete"), editing)
        // The first "Delete" in view order belongs to the VISA row; the wait ends once one Delete
        // button remains.
        val left = tap("Delete") { it.count { line -> line == "Delete" } == 1 }
        assertEquals(listOf("Done", "MASTERCARD •••• 4444", "Delete"), left)
        assertTrue(server.requests.any { it.matches(Regex("DELETE /payment-instruments/\\S+/vault")) })
        // Done leaves edit mode, returning to the list whose MASTERCARD row is tapped next.
        tap("Done") { it.contains("MASTERCARD") }
        // Choosing a card leads back to the sheet, to pay with it.
        val sheetShows = tap("MASTERCARD") { it.contains("Pay €12.50") }
        assertEquals(listOf("€12.50", "Saved payment method", "See all", "Expires 12/$year", "•••• 4444", "MASTERCARD"), sheetShows.take(6))
    }

    @Test
    fun aCardWhoseCvvIsAskedAgainIsPaidWithItsCvv() {
        vaultCard("customer-1")
        // captureVaultedCardCvv in the card's session options makes the sheet ask for the CVV
        // before paying.
        val card = JSONObject().put("type", "PAYMENT_CARD").put("options", JSONObject().put("captureVaultedCardCvv", true))
        dropIn(session("customer-1", card).getString("clientToken")) { it.contains("Pay €12.50") }
        val shown = tap("Pay €12.50") { it.contains("Enter the CVV of your VISA card") }
        assertEquals(listOf("Enter the CVV of your VISA card", "•••• 1111", "Pay €12.50"), shown)
        val cvv = sheet.findViewById<TextView>(io.primer.android.R.id.vaultedPaymentMethodCvvCardCvvInput)
        // A two-digit CVV is refused on the sheet before any exchange request reaches the server.
        cvv.text = "12"
        assertTrue(tap("Pay €12.50") { it.contains("Card CVV is not valid.") }.contains("Card CVV is not valid."))
        assertFalse(server.requests.any { it.endsWith("/exchange") })
        // With three digits, the same button now pays, and the exchange request follows.
        cvv.text = "123"
        assertEquals(listOf("Payment completed"), tap("Pay €12.50") { it.contains("Payment completed") })
        assertTrue(server.requests.any { it.endsWith("/exchange") })
    }
}
