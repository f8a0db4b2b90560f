/*
 * Covers two drop-in forms for EUR 12.50 sessions: the card form's billing-address section with
 * its country picker, and the dynamic form that opens for an ADYEN_MBWAY method. open adds
 * currency and amount to the given session, starts the host, builds the sheet from the intent the
 * host started and taps the payment-method button with the given label; the tests then work on the
 * fragments the sheet holds. billingText and the dynamic form's local shown() turn each form into
 * "field: text ! error" lines plus the button state, which the asserts compare. The server's
 * stored session and its request log check what was sent, and the phone test plays the buyer's
 * confirmation by posting to the server's confirm endpoint while it polls.
 */
package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.internal.DynamicFormFragment
import io.primer.android.ui.components.TextInputWidget
import io.primer.android.ui.fragments.CardFormFragment
import io.primer.android.ui.fragments.country.SelectCountryFragment
import java.net.HttpURLConnection
import java.net.URL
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
 * The drop-in's forms beyond the card fields, from the example host's drop-in start against the
 * payments API stand-in: the card form's billing address (the BILLING_ADDRESS checkout module) with
 * its country list, and the dynamic form of a phone-number method (MB WAY).
 */
@RunWith(RobolectricTestRunner::class)
class DropInFormsRunTest {
    /**
     * Each test instance starts its own server, which tearDown stops.
     */
    private val server = PaymentsApiServer().start()
    /**
     * The last two digits of next year's number, so the typed expiry stays valid whenever the test
     * runs.
     */
    private val nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1).toString().takeLast(2)

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 30 seconds and returns either way; the caller's asserts decide whether the
     * wait succeeded.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search that returns the first matching view, checking a parent before its
     * children, or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** The host's drop-in start with [session]; the sheet's [button] tapped. */
    private fun open(session: JSONObject, button: String): Pair<MerchantCheckoutActivity, CheckoutSheetActivity> {
        val app = RuntimeEnvironment.getApplication()
        // put() changes the caller's JSONObject and returns it, so the session passed in gets
        // currency and amount added.
        val token = server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, token)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // One predicate serves both for waiting until the button's label appears and for finding
        // it to click its parent.
        val matches = { v: View -> v.id == R.id.payment_method_button_text && (v as TextView).text == button }
        idleUntil { find(sheet.window.decorView, matches) != null }
        (find(sheet.window.decorView, matches)!!.parent as View).performClick()
        // Lets the fragment transaction from the click commit before the caller looks for the
        // opened fragment.
        shadowOf(Looper.getMainLooper()).idle()
        return host to sheet
    }

    private fun print(host: MerchantCheckoutActivity, shows: String, lines: List<String>) {
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        println("$shows:")
        lines.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
    }

    /**
     * shownFields() yields (type, widget) pairs in the form's own order, which puts COUNTRY_CODE
     * first; the last line is the pay button's state.
     */
    private fun billingText(form: CardFormFragment): List<String> =
        form.billingAddressForm.shownFields().map { (type, widget) ->
            "${type.name}: ${widget.editText!!.text}" + (widget.error?.let { " ! $it" } ?: "")
        } + ("button " + if (form.binding.cardFormSubmitButton.isEnabled) "enabled" else "held back")

    /**
     * Row views exist only after a layout pass, so one is forced at a fixed 1000 by 4000 size
     * before they are read.
     */
    private fun countryList(sheet: CheckoutSheetActivity): List<String> {
        val list = sheet.findViewById<RecyclerView>(R.id.rvCountries)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Reads the row views that were laid out, not the adapter items, so only rows that fit the
        // forced height are returned.
        return (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(R.id.tvName)).text.toString() }
    }

    @Test
    fun theCardFormAsksTheBillingAddressWithItsCountryPickedFromTheListAndSendsIt() {
        // Every BILLING_ADDRESS field is set to true, and the asserts below expect all seven to be
        // shown.
        val modules = JSONObject().put("BILLING_ADDRESS", JSONObject().put("firstName", true).put("lastName", true)
            .put("addressLine1", true).put("addressLine2", true).put("city", true).put("postalCode", true).put("countryCode", true))
        val (host, sheet) = open(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD")).put("checkoutModules", modules), "Payment Card")
        val form = sheet.supportFragmentManager.fragments.filterIsInstance<CardFormFragment>().single()
        with(form.binding) {
            cardFormCardNumberInput.setText("4111111111111111"); cardFormCardExpiryInput.setText("12$nextYear")
            cardFormCardCvvInput.setText("123"); cardFormCardholderNameInput.setText("J. Buyer")
        }
        // A valid card alone doesn't pay while the billing address is missing.
        with(form.billingAddressForm.binding) {
            cardFormFirstNameInput.setText("Joana"); cardFormLastNameInput.setText("Silva")
            cardFormAddressLine1Input.setText("Rua Augusta 1"); cardFormCityInput.setText("Lisboa")
            // The postal code is typed and then cleared, so only that field shows "Required"; the
            // untouched country and second line show no error.
            cardFormPostalCodeInput.setText("1100-048"); cardFormPostalCodeInput.setText("")
        }
        val missing = billingText(form)
        assertEquals(
            listOf("COUNTRY_CODE: ", "FIRST_NAME: Joana", "LAST_NAME: Silva", "ADDRESS_LINE_1: Rua Augusta 1", "ADDRESS_LINE_2: ",
                "POSTAL_CODE:  ! Required", "CITY: Lisboa", "button held back"),
            missing,
        )
        form.billingAddressForm.binding.cardFormPostalCodeInput.setText("1100-048")
        // With the country still empty, the button stays held back even after the postal code is
        // restored.
        assertFalse(form.binding.cardFormSubmitButton.isEnabled)

        // The country field opens the country list; its search narrows it; a tap picks the country.
        form.billingAddressForm.binding.cardFormCountryCodeInput.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = sheet.supportFragmentManager.fragments.filterIsInstance<SelectCountryFragment>().single()
        // Counts the adapter's items, i.e. the whole filtered list, unlike countryList, which
        // reads the laid-out rows.
        val rows = { sheet.findViewById<RecyclerView>(R.id.rvCountries).adapter!!.itemCount }
        // Waits for the full country list, more than 200 entries, before searching.
        idleUntil { rows() > 200 }
        assertTrue(rows() > 200)
        // A query that matches nothing shows the empty-result container; its message is kept for
        // the printout.
        sheet.findViewById<TextView>(R.id.searchCountry).text = "xyzzy"
        shadowOf(Looper.getMainLooper()).idle()
        val empty = sheet.findViewById<TextView>(R.id.tvEmptyResultForQuery).text.toString()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.llEmptyResultContainer).visibility)
        sheet.findViewById<TextView>(R.id.searchCountry).text = "portu"
        // "portu" leaves exactly one country.
        idleUntil { rows() == 1 }
        val matching = countryList(sheet)
        assertEquals(listOf("\uD83C\uDDF5\uD83C\uDDF9 Portugal"), matching)
        // Tapping the row picks the country and removes the picker, as the isAdded check shows.
        sheet.findViewById<RecyclerView>(R.id.rvCountries).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(picker.isAdded)
        val filled = billingText(form)
        print(host, "The country list and the card form show", listOf("search 'xyzzy': $empty", "search 'portu': $matching") + missing + filled)
        // The field shows the row's label, while the session receives the code "PT", as asserted
        // below.
        assertEquals("COUNTRY_CODE: \uD83C\uDDF5\uD83C\uDDF9 Portugal", filled[0])
        assertEquals("button enabled", filled.last())

        form.binding.cardFormSubmitButton.performClick()
        idleUntil { host.reports.any { it.startsWith("drop-in checkout completed") } }
        print(host, "Billing address of the session", listOf(server.sessionCustomer(host).toString()))
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        // addressLine2 was left empty and does not appear in the billing address the session
        // received.
        assertEquals(
            """{"firstName":"Joana","lastName":"Silva","addressLine1":"Rua Augusta 1","city":"Lisboa","postalCode":"1100-048","countryCode":"PT"}""",
            server.sessionCustomer(host).getJSONObject("billingAddress").toString(),
        )
        // The billing address was set before the card was tokenized.
        val actions = server.requests.indexOfFirst { it == "POST /client-session/actions" }
        // indexOfFirst gives -1 when there is no match; a missing actions call falls outside the
        // range, and a missing tokenization call makes the range empty, so either case fails.
        assertTrue(actions in 0 until server.requests.indexOfFirst { it.startsWith("POST /payment-instruments") })
    }

    /**
     * Maps the host's client token to its session id and returns that session's customer object;
     * !! fails if the server holds no such session.
     */
    private fun PaymentsApiServer.sessionCustomer(host: MerchantCheckoutActivity): JSONObject =
        session(host.intent.getStringExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN)!!.let(::sessionIdOf))!!
            .clientSession.getJSONObject("customer")

    /**
     * Decodes the token's second dot-separated segment as URL-safe Base64 JSON and takes the path
     * segment after "/sessions/" in its configurationUrl; for example ".../sessions/abc/x" gives
     * "abc".
     */
    private fun sessionIdOf(token: String): String =
        JSONObject(String(java.util.Base64.getUrlDecoder().decode(token.split('.')[1]))).let { payload ->
            payload.getString("configurationUrl").substringAfter("/sessions/").substringBefore('/')
        }

    @Test
    fun aPhoneNumberMethodOpensItsDynamicFormWithThePhoneCodeAndPays() {
        // The method is given the name "MB WAY", which is the button label that open taps.
        val (host, sheet) = open(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put(JSONObject().put("type", "ADYEN_MBWAY").put("name", "MB WAY"))), "MB WAY")
        // singleOrNull stays null until the dynamic form is added, and the wait goes on until it
        // has built its inputs.
        idleUntil { sheet.supportFragmentManager.fragments.filterIsInstance<DynamicFormFragment>().singleOrNull()?.inputs?.isNotEmpty() == true }
        val form = sheet.supportFragmentManager.fragments.filterIsInstance<DynamicFormFragment>().single()
        // Each input is a (field, input, phoneCode) triple; when phoneCode is present its label
        // and selected country come as an extra line before the field, e.g. "Country code: PT
        // +351".
        fun shown(): List<String> = form.inputs.flatMap { (field, input, phoneCode) ->
            listOfNotNull(
                phoneCode?.let { "${it.countryCodeLabel.text}: ${it.countryCodePicker.selectedCountryNameCode} ${it.countryCodePicker.selectedCountryCodeWithPlus}" },
                "${input.root.hint}: ${input.root.editText!!.text}" + (input.root.error?.let { " ! $it" } ?: ""),
            )
        } + ("${form.binding.formButton.text} " + if (form.binding.formButton.isEnabled) "enabled" else "held back")
        val opened = shown()
        assertEquals(listOf("Country code: PT +351", "Phone number: ", "Pay €12.50 held back"), opened)
        // The form has a single input, and .second is its binding, whose edit text receives the
        // number.
        val phone = form.inputs.single().second.root.editText!!
        // Two digits are too short, so the field shows "invalid" and the button stays held back.
        phone.setText("91")
        val short = shown()
        assertEquals(listOf("Country code: PT +351", "Phone number: 91 ! Phone number is invalid", "Pay €12.50 held back"), short)
        // A number with spaces is accepted and enables the button.
        phone.setText("912 345 678")
        val valid = shown()
        print(host, "The dynamic form shows", opened + short + valid)
        assertEquals(listOf("Country code: PT +351", "Phone number: 912 345 678", "Pay €12.50 enabled"), valid)

        form.binding.formButton.performClick()
        // Makes sure the confirmation is posted only once, although the predicate runs on every
        // poll.
        var confirmed = false
        idleUntil {
            // The buyer confirms in the MB WAY app once the payment waits for it.
            val waiting = server.formMethods.awaitingPayments().firstOrNull()
            if (!confirmed && waiting != null) {
                val c = URL("${server.baseUrl}/form-methods/payments/$waiting/confirm").openConnection() as HttpURLConnection
                c.requestMethod = "POST"
                // Asserted inside the poll, so a refused confirmation fails the test right away
                // instead of running out the timeout.
                assertEquals(200, c.responseCode)
                confirmed = true
            }
            // The wait ends once the host reports completion.
            host.reports.any { it.startsWith("drop-in checkout completed") }
        }
        print(host, "After paying", emptyList())
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        assertTrue(find(sheet.window.decorView) { it is TextView && it.text == "Payment completed" } != null)
    }
}
