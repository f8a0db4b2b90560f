/*
 * Walks the drop-in Stripe ACH flow end to end under Robolectric. The test fills and submits the
 * user-details fragment, checking its rendered errors and submit state, then plays the activity
 * chain by hand: it takes the collector start from the sheet's recorded starts, builds
 * StripeBankAccountCollectorActivity, reads the args of the Stripe screen that collector starts,
 * and feeds back stripeResult. The collector's result is passed back to the sheet, after which the
 * mandate fragment appears and its accept button completes the payment.
 */
package example.merchant

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.stripe.android.financialconnections.model.FinancialConnectionsSession
import com.stripe.android.model.parsers.PaymentIntentJsonParser
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResponseInternal
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountResultInternal
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.internal.GlobalConfigurationCacheDataSource
import io.primer.android.internal.StripeAchMandateFragment
import io.primer.android.internal.StripeAchUserDetailsCollectionFragment
import io.primer.android.stripe.StripeBankAccountCollectorActivity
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
 * The drop-in's Stripe ACH screens, from the example host's drop-in start against the payments API
 * stand-in: the sheet's button opens the user-details screen, a malformed e-mail is refused, the
 * details are sent, Stripe's bank-account screens (started by the collector from the sheet) are
 * answered as Stripe's library hands their result to its caller, and the mandate screen accepted.
 */
@RunWith(RobolectricTestRunner::class)
class DropInStripeAchRunTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() {
        // The configuration cache is a static value, so it is cleared to keep this run's
        // configuration from reaching a later test in the same JVM.
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    /**
     * Pumps the main looper until done holds or 30 seconds pass; a timeout is silent, and the
     * later lookups or assertions fail instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** What Stripe's bank-account screens hand back for the stand-in Stripe account, as Stripe's library receives it. */
    private fun stripeResult(args: CollectBankAccountContract.Args): Intent {
        // Uses the publishable key and client secret the collector put in Stripe's args; the !!
        // fails if the args carry no client secret.
        val answer = server.stripeAch.collectBankAccount(args.publishableKey, args.clientSecret!!)
        val session = answer.getJSONObject("financial_connections_session")
        // Built as Stripe's bank-account screen would return it: the payment intent parsed from
        // the answer, plus the financial connections session's client secret and id; the third
        // constructor argument is left null.
        val result = CollectBankAccountResultInternal.Completed(
            CollectBankAccountResponseInternal(
                PaymentIntentJsonParser().parse(answer.getJSONObject("payment_intent")),
                CollectBankAccountResponseInternal.USBankAccountData(
                    FinancialConnectionsSession(session.getString("client_secret"), session.getString("id"))
                ),
                null,
            )
        )
        // Packed through the contract's own Result bundle so that the collector parses it back as
        // it would a real result.
        return Intent().putExtras(CollectBankAccountContract.Result(result).toBundle())
    }

    @Test
    fun theButtonOpensTheUserDetailsWhoseDetailsAreCheckedSentAndTheAcceptedMandatePaid() {
        // The checkout listeners of earlier runs in this sandbox (a headless host's) would take Stripe's additional info.
        io.primer.android.internal.DeeplinkQueue.listeners.clear()
        val app = RuntimeEnvironment.getApplication()
        val session = JSONObject().put("currencyCode", "USD").put("amount", 1250)
            .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put(JSONObject().put("type", "STRIPE_ACH").put("name", "ACH")))
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, server.createClientSession(session).getString("clientToken"))
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
            .putExtra(MerchantCheckoutActivity.EXTRA_STRIPE_PUBLISHABLE_KEY, server.stripeAch.publishableKey)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Matches the text view inside the button; the click goes to its parent, the button
        // itself.
        val button = { v: View -> v.id == R.id.payment_method_button_text && (v as TextView).text == "ACH" }
        idleUntil { find(sheet.window.decorView, button) != null }
        (find(sheet.window.decorView, button)!!.parent as View).performClick()
        // One idle lets the fragment transaction commit; single() then throws unless exactly one
        // details fragment is attached.
        shadowOf(Looper.getMainLooper()).idle()

        val form = sheet.supportFragmentManager.fragments.filterIsInstance<StripeAchUserDetailsCollectionFragment>().single()
        // Renders each field as "hint: text", plus " ! error" when one is set, and the submit
        // button as enabled or held back, e.g. "Email address: ada@ ! Email address is invalid".
        fun shown() = with(form.binding) {
            listOf(firstName, lastName, emailAddress).map { "${it.hint}: ${it.editText!!.text}" + (it.error?.let { e -> " ! $e" } ?: "") } +
                ("${submit.text} " + if (submit.isEnabled) "enabled" else "held back")
        }
        form.binding.firstNameInput.setText("Ada")
        form.binding.lastNameInput.setText("Lovelace")
        form.binding.emailAddressInput.setText("ada@")
        form.binding.submit.performClick()
        // Validation shows up after the submit click, so the looper runs until the e-mail field
        // carries an error.
        idleUntil { form.binding.emailAddress.error != null }
        val refused = shown()
        assertEquals(listOf("First name: Ada", "Last name: Lovelace", "Email address: ada@ ! Email address is invalid", "Continue held back"), refused)
        form.binding.emailAddressInput.setText("ada@example.com")
        // Editing the e-mail clears the error without another submit, which this wait relies on.
        idleUntil { form.binding.emailAddress.error == null }
        val valid = shown()
        assertEquals(listOf("First name: Ada", "Last name: Lovelace", "Email address: ada@example.com", "Continue enabled"), valid)
        // The second submit, with all fields valid, sends the details and leads the sheet to start
        // the collector.
        form.binding.submit.performClick()

        // The collector is started from the sheet; Stripe's screens, which it starts in turn, end with the stand-in's answer.
        var stripeArgs: CollectBankAccountContract.Args? = null
        val collectorStart = { it: ComponentName? -> it?.className == StripeBankAccountCollectorActivity::class.java.name }
        // Each pass drops at most one non-collector start from the head of the queue and then
        // peeks again, so the collector start stays queued for the next line to take.
        idleUntil {
            // The started activities are the application's: the sheet's own start comes first.
            shadowOf(sheet).peekNextStartedActivityForResult()?.takeUnless { collectorStart(it.intent.component) }
                ?.let { shadowOf(sheet).nextStartedActivityForResult }
            collectorStart(shadowOf(sheet).peekNextStartedActivityForResult()?.intent?.component)
        }
        val started = shadowOf(sheet).nextStartedActivityForResult
        // setup() lets the collector launch Stripe's screen for a result, which Robolectric
        // records on the collector's shadow.
        val collector = Robolectric.buildActivity(StripeBankAccountCollectorActivity::class.java, started.intent).setup().get()
        val stripe = shadowOf(collector).nextStartedActivityForResult
        stripeArgs = CollectBankAccountContract.Args.fromIntent(stripe.intent)!!
        // Delivers RESULT_OK with the built result to the collector, as the system would on return
        // from Stripe's screen.
        shadowOf(collector).receiveResult(stripe.intent, Activity.RESULT_OK, stripeResult(stripeArgs))
        // Hands whatever code and intent the collector set as its own result back to the sheet,
        // closing the loop the sheet opened.
        shadowOf(sheet).receiveResult(started.intent, shadowOf(collector).resultCode, shadowOf(collector).resultIntent)

        // Re-reads the attached fragments on each call, so it returns null until the mandate
        // screen is added.
        val mandate = { sheet.supportFragmentManager.fragments.filterIsInstance<StripeAchMandateFragment>().singleOrNull() }
        idleUntil { mandate() != null }
        val mandateText = mandate()!!.binding.mandate.text.toString()
        // The buyer taps the button inside AcceptAchMandateButton.
        mandate()!!.binding.accept.findViewById<View>(R.id.button).performClick()
        // The wait ends on the host's completion report rather than on anything the sheet shows.
        idleUntil { host.reports.any { it.startsWith("drop-in checkout completed") } }
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        println("The Stripe ACH screens show:")
        (refused + valid + "collector started with ${stripeArgs.publishableKey} ${stripeArgs.clientSecret}" + "mandate: $mandateText, accepted")
            .forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        assertEquals(server.stripeAch.publishableKey, stripeArgs.publishableKey)
        assertEquals(MerchantCheckoutActivity.STRIPE_MANDATE_TEXT, mandateText)
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        assertTrue(find(sheet.window.decorView) { it is TextView && it.text == "Payment completed" } != null)
        assertTrue(server.requests.any { it.matches(Regex("POST /stripe-ach/payments/.+/complete")) })
    }
}
