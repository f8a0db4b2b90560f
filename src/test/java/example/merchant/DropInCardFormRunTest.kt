/*
 * Checks the drop-in card form for an EUR 12.50 session that offers cards and PayPal. cardForm
 * starts the host, builds the sheet from the intent the host started, waits for the "Payment Card"
 * button and taps its parent, then returns the host, the sheet and the single CardFormFragment,
 * keeping the sheet's controller for the recreation test. type fills the four inputs, and formText
 * renders each field as "label: text [network] ! error" plus the button state, which is what the
 * asserts compare. print dumps the host reports, the form and the server's requests so a failing
 * run can be read.
 */
package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.ui.components.TextInputWidget
import io.primer.android.ui.fragments.CardFormFragment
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
import org.robolectric.android.controller.ActivityController
import stubs.paymentsapi.PaymentsApiServer

/**
 * The drop-in's card form, from the example host's drop-in start against the payments API
 * stand-in: the sheet's card button opens it, the buyer types a card and pays.
 */
@RunWith(RobolectricTestRunner::class)
class DropInCardFormRunTest {
    private val server = PaymentsApiServer().start()
    /**
     * The last two digits of next year's number, so typed expiries such as "12" plus this value
     * are never in the past.
     */
    private val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1).toString().takeLast(2)
    /**
     * Assigned in cardForm so the recreation test can call recreate() on the same controller.
     */
    private lateinit var sheetController: ActivityController<CheckoutSheetActivity>

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 30 seconds without failing by itself; callers assert afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The host's drop-in start with a card session, and the card form opened from the sheet's button. */
    private fun cardForm(): Triple<MerchantCheckoutActivity, CheckoutSheetActivity, CardFormFragment> {
        val app = RuntimeEnvironment.getApplication()
        val token = server.createClientSession(
            JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("PAYPAL"))
                .put("currencyCode", "EUR").put("amount", 1250),
        ).getString("clientToken")
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, token)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        sheetController = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val sheet = sheetController.get()
        // The button appears only after the sheet has loaded the session's payment methods.
        idleUntil { find(sheet.window.decorView) { it.id == R.id.payment_method_button_text && (it as TextView).text == "Payment Card" } != null }
        (find(sheet.window.decorView) { it.id == R.id.payment_method_button_text && (it as TextView).text == "Payment Card" }!!.parent as View)
            .performClick()
        // Lets the fragment transaction from the click commit before the card form is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val form = sheet.supportFragmentManager.fragments.filterIsInstance<CardFormFragment>().single()
        return Triple(host, sheet, form)
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /**
     * Fills number, expiry, CVV and name in that order; callers read the form straight after, with
     * no idling in between.
     */
    private fun type(form: CardFormFragment, number: String, expiry: String, cvv: String, name: String) = with(form.binding) {
        cardFormCardNumberInput.setText(number)
        cardFormCardExpiryInput.setText(expiry)
        cardFormCardCvvInput.setText(cvv)
        cardFormCardholderNameInput.setText(name)
    }

    /** What the form shows: each field's text, network and error, and the pay button. */
    private fun formText(form: CardFormFragment): List<String> = with(form.binding) {
        // The suffix holds the detected network and the error follows "!", each left out when
        // absent; for example "number: 4111 1111 1111 1111 [VISA]".
        fun field(label: String, widget: TextInputWidget) = "$label: " + widget.editText!!.text +
            (widget.suffixText?.let { " [$it]" } ?: "") + (widget.error?.let { " ! $it" } ?: "")
        listOf(
            field("number", cardFormCardNumber), field("expiry", cardFormCardExpiry),
            field("cvv", cardFormCardCvv), field("name", cardFormCardholderName),
            "button: ${cardFormSubmitButton.text} " + if (cardFormSubmitButton.isEnabled) "(enabled)" else "(held back)",
        )
    }

    private fun print(host: MerchantCheckoutActivity, form: CardFormFragment?) {
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        // A null form leaves out the form section, as after paying.
        form?.let { println("The card form shows:"); formText(it).forEach { line -> println("  $line") } }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
    }

    @Test
    fun theCardFormOpensFromTheSheetFormatsTheNumberAndPaysToTheSuccessScreen() {
        val (host, sheet, form) = cardForm()
        // A fresh form is empty, shows no errors and holds the button back.
        assertEquals(listOf("number: ", "expiry: ", "cvv: ", "name: ", "button: Pay €12.50 (held back)"), formText(form))
        // The expiry is typed without its slash; the field shows it as "12/" plus the year.
        type(form, "4111111111111111", "12$nextYear", "123", "J. Buyer")
        print(host, form)
        assertEquals(
            listOf("number: 4111 1111 1111 1111 [VISA]", "expiry: 12/$nextYear", "cvv: 123", "name: J. Buyer", "button: Pay €12.50 (enabled)"),
            formText(form),
        )
        form.binding.cardFormSubmitButton.performClick()
        // Waits for the host's completion report before the asserts.
        idleUntil { host.reports.any { it.startsWith("drop-in checkout completed") } }
        print(host, null)
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        // A POST to /payment-instruments shows the card was tokenized.
        assertTrue(server.requests.any { it.startsWith("POST /payment-instruments") })
        assertTrue(find(sheet.window.decorView) { it is TextView && it.text == "Payment completed" } != null)
    }

    @Test
    fun emptyOrInvalidFieldsShowTheirErrorsAndHoldThePayButtonBack() {
        val (host, _, form) = cardForm()
        // The number differs from a valid one only in its last digit, the expiry has one digit and
        // the CVV two; the name is then replaced by two spaces.
        type(form, "4111111111111112", "1", "12", "J. Buyer")
        form.binding.cardFormCardholderNameInput.setText("  ")
        print(host, form)
        // The two-space name shows "Required", so a name of only spaces counts as empty.
        assertEquals(
            listOf(
                "number: 4111 1111 1111 1112 [VISA] ! Card number is invalid", "expiry: 1 ! Expiry date is invalid",
                "cvv: 12 ! CVV is invalid", "name:    ! Required", "button: Pay €12.50 (held back)",
            ),
            formText(form),
        )
        // An Amex number takes a four-digit CVV and its own groups; a past expiry is refused.
        type(form, "378282246310005", "01/20", "1234", "J. Buyer")
        // The AMEX number is grouped 4-6-5 and its four-digit CVV is accepted; only the past
        // expiry holds the button back.
        assertEquals(
            listOf(
                "number: 3782 822463 10005 [AMEX]", "expiry: 01/20 ! Expiry date is invalid",
                "cvv: 1234", "name: J. Buyer", "button: Pay €12.50 (held back)",
            ),
            formText(form),
        )
        // With only the expiry wrong, fixing it is enough to enable the button.
        form.binding.cardFormCardExpiryInput.setText("12$nextYear")
        assertTrue(form.binding.cardFormSubmitButton.isEnabled)
        // Emptying the number shows "Required" rather than "invalid", and the button is held back
        // again.
        form.binding.cardFormCardNumberInput.setText("")
        assertEquals("number:  ! Required", formText(form)[0])
        assertFalse(form.binding.cardFormSubmitButton.isEnabled)
    }

    @Test
    fun theCardFormStaysShownWhenTheSheetIsRecreated() {
        // Only the side effect on sheetController is needed here.
        cardForm()
        // A rotation: the sheet is made again with its view model, which still holds the payment methods.
        val sheet = sheetController.recreate().get()
        // Idling lets the restored fragments attach after the activity is made again.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.supportFragmentManager.findFragmentById(R.id.checkout_sheet_content) is CardFormFragment)
    }
}
