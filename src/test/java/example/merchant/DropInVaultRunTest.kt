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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The drop-in's saved-method section, from the example host's drop-in start: a customer's vaulted
 * card is shown on the payment-method sheet; a session without a customer shows none.
 */
@RunWith(RobolectricTestRunner::class)
class DropInVaultRunTest {
    private val server = PaymentsApiServer().start()
    private val year = Calendar.getInstance().get(Calendar.YEAR) + 2

    @After
    fun tearDown() = server.stop()

    private fun session(customerId: String?): JSONObject = server.createClientSession(
        JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("customerId", customerId)
            .put("paymentMethods", JSONArray().put("PAYMENT_CARD"))
    )

    /** Vaults a card for the customer as a VAULT tokenization of an earlier session does. */
    private fun vaultCard(customerId: String) {
        val earlier = server.session(session(customerId).getString("clientSessionId"))!!
        server.tokenize(earlier, JSONObject().put("paymentFlow", "VAULT").put("paymentInstrument", JSONObject()
            .put("number", "4111111111111111").put("expirationMonth", "12").put("expirationYear", "$year").put("cvv", "123")))
    }

    /** The host's drop-in start; what its sheet shows once [done]. */
    private fun dropIn(clientToken: String, done: (List<String>) -> Boolean): List<String> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val until = System.currentTimeMillis() + 30_000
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

    private fun sheetText(sheet: CheckoutSheetActivity): List<String> {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(sheet.window.decorView)
        return lines
    }

    @Test
    fun theCustomersVaultedCardIsShownOnTheSheet() {
        vaultCard("customer-1")
        val shown = dropIn(session("customer-1").getString("clientToken")) { it.contains("•••• 1111") }
        assertEquals(
            listOf("€12.50", "Saved payment method", "See all", "Expires 12/$year", "•••• 1111", "VISA", "Choose a payment method"),
            shown.take(7),
        )
    }

    @Test
    fun aSessionWithoutACustomerShowsNoSavedMethod() {
        val shown = dropIn(session(null).getString("clientToken")) { it.contains("Payment Card") }
        assertEquals(listOf("€12.50", "Choose a payment method", "Additional fees may apply", "Payment Card"), shown)
        assertEquals(false, server.requests.any { it.startsWith("GET /payment-instruments") })
    }
}
