/*
 * Drives PayPal payments end to end under Robolectric. Each test starts the example host
 * MerchantCheckoutActivity with a client session created on a local PaymentsApiServer.
 * payWithPaypal then pumps the main looper and plays the device's part by building each activity
 * that gets started, in order: the drop-in sheet (drop-in only, whose PayPal button it taps),
 * HeadlessActivity, then a browser VIEW intent. For the browser step it fetches the page over
 * HTTP, follows the Approve or Cancel link and feeds the redirect back as a deeplink. The tests
 * read the returned Run and, through calls(), the server's request log; tearDown stops the server
 * after each test.
 */
package example.merchant

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.android.controller.ActivityController
import stubs.paymentsapi.PaymentsApiServer

/**
 * PayPal from the example host's start, against the payments API stand-in: the native-UI manager's
 * screen (HeadlessActivity) creates an order or a billing agreement, opens its approval page in the
 * browser, the buyer approves or cancels at PayPal and comes back by the deeplink, and the SDK goes
 * on: payer info read, tokenized and paid (checkout), or confirmed and vaulted (vault).
 */
@RunWith(RobolectricTestRunner::class)
class PaypalRunTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and its own
     * request log.
     */
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * reports is the host's log, seen is the ordered log of device steps (sheet, screen, browser,
     * deeplink), and sessionId lets the vault test read the session's vault afterwards.
     */
    private class Run(val reports: List<String>, val seen: List<String>, val sessionId: String)

    /**
     * Runs PayPal for [intent] in a session of [session] (EUR, PAYPAL); on PayPal's page the buyer
     * follows [link] (Approve or Cancel). With [dropIn], the host opens the drop-in, whose PayPal
     * button the buyer taps. The host's reports, what the screens and the browser did.
     */
    private fun payWithPaypal(
        intent: String,
        link: String,
        session: JSONObject = JSONObject().put("amount", 1250),
        dropIn: Boolean = false,
    ): Run {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        // The caller's JSONObject is changed in place: currency and the two methods are added, so
        // any amount it carries (1250 by default, none in the order-rules test) is kept.
        val created = server.createClientSession(
            session.put("currencyCode", "EUR").put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("PAYPAL")),
        )
        // With dropIn the host gets EXTRA_DROP_IN and no EXTRA_PAYPAL, so intent then only shapes
        // done(); the backend key is the session's access token, and the !! fails the run if the
        // server does not know the session.
        val start = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, created.getString("clientToken"))
            .apply { if (dropIn) putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true) else putExtra(MerchantCheckoutActivity.EXTRA_PAYPAL, intent) }
            .putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_URL, server.baseUrl)
            .putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_KEY, server.session(created.getString("clientSessionId"))!!.accessToken)
        // setup() takes the host through create, start and resume, so it can begin its flow before
        // the loop runs.
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, start).setup().get()
        val seen = mutableListOf<String>()
        // The controller is kept rather than the activity because the screen is paused, stopped,
        // restarted and resumed around the browser trip.
        var screen: ActivityController<HeadlessActivity>? = null
        var sheet: CheckoutSheetActivity? = null
        // A 30-second wall-clock cap; if no ending report arrives, the loop stops and the
        // assertions see whatever state was reached.
        val until = System.currentTimeMillis() + 30_000
        // A run ends on completion or failure in either mode; for VAULT it also ends on the first
        // "tokenized" report, because the vault call list ends at POST /payment-instruments with
        // no payment.
        fun done() = host.reports.any {
            it.startsWith("checkout completed") || it.startsWith("failed") || (intent == "VAULT" && it.startsWith("tokenized")) ||
                it.startsWith("drop-in checkout completed") || it.startsWith("drop-in failed")
        }
        while (!done() && System.currentTimeMillis() < until) {
            // Runs the main-thread tasks posted so far, letting the SDK react to server answers
            // and lifecycle changes before the next step.
            shadowOf(Looper.getMainLooper()).idle()
            // Taps PayPal once: only after the sheet's texts include "button: Paypal" and while
            // seen has no "sheet" entry yet; the entry added here blocks any later tap.
            sheet?.let { texts(it.window.decorView) }?.takeIf { "button: Paypal" in it && seen.none { s -> s.startsWith("sheet") } }?.let {
                seen += "sheet shows: " + it.filter { line -> line.startsWith("button") }.joinToString()
                buttonTitled(sheet!!.window.decorView, "Paypal")!!.performClick()
                seen += "tapped: Paypal"
            }
            // Each pass takes at most one started intent off the application's queue, and its
            // component class decides the step; anything that is neither the sheet nor
            // HeadlessActivity is handled as the browser opening the approval page.
            shadowOf(app).nextStartedActivity?.let { started ->
                if (started.component?.className == CheckoutSheetActivity::class.java.name) {
                    sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, started).setup().get()
                    return@let
                }
                if (started.component?.className == HeadlessActivity::class.java.name) {
                    seen += "SDK screen started: HeadlessActivity"
                    screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup()
                    return@let
                }
                // Browser step: the SDK screen goes to the background as if the browser took over;
                // screen must already be set, or the !! throws.
                seen += "intent started: ${started.action} ${started.dataString}"
                screen!!.pause().stop()
                val page = browse(started.dataString!!).second
                // Drops each link with its text, then every other tag, to log only the page's
                // plain text; for example, "<p>Pay <a href=x>Approve</a></p>" logs as "Pay".
                seen += "page: " + page.replace(Regex("<a [^>]+>[^<]*</a>"), "").replace(Regex("<[^>]+>"), "").trim()
                // Takes the href of the anchor whose text starts with link, allowing spaces before
                // ">"; the !! fails the run if the page has no such link.
                val path = Regex("href=\"([^\"]+)\" *>$link").find(page)!!.groupValues[1]
                // The link answers with a redirect whose Location is the app's deeplink; browse
                // does not follow it, and the !! fails if no Location came back.
                val location = browse(server.baseUrl + path).first!!
                seen += "$link, sent back to $location"
                // ACTION_VIEW with CATEGORY_BROWSABLE is how a browser opens a link, and single()
                // asserts that exactly one activity in the manifest resolves it.
                val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE)
                seen += "deeplink opens " + app.packageManager.queryIntentActivities(deeplink, 0).single().activityInfo.name
                // The deeplink activity is built with the redirect first; only then is the paused
                // screen restarted and resumed, matching the order of a return from the browser.
                Robolectric.buildActivity(AsyncPaymentMethodDeeplinkActivity::class.java, deeplink).setup()
                screen!!.restart().resume()
            }
            // The short sleep lets background work, such as the SDK's HTTP calls to the server,
            // progress between looper passes.
            Thread.sleep(20)
        }
        // A final idle runs tasks posted along with the ending report, so the sheet dump below can
        // show its closing texts, such as "Payment completed".
        shadowOf(Looper.getMainLooper()).idle()
        sheet?.let { seen += "sheet shows: " + texts(it.window.decorView).joinToString() }
        println("Example host (what it did and what the SDK told it):")
        host.reports.forEach { println("  $it") }
        println("SDK screen and browser:")
        seen.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return Run(host.reports, seen, created.getString("clientSessionId"))
    }

    /** The texts a screen shows: each payment-method button's title, other texts. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view.id == R.id.payment_method_button_text -> listOf("button: " + (view as TextView).text)
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the parent of the first matching title TextView in depth-first order, which is what
     * gets clicked; unlike texts, it does not check visibility, and it gives null when nothing
     * matches.
     */
    private fun buttonTitled(view: View, title: String): View? = when {
        view.id == R.id.payment_method_button_text && (view as TextView).text == title -> view.parent as View
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { buttonTitled(view.getChildAt(it), title) }
        else -> null
    }

    /** GETs [url] as a browser, without following redirects: the Location it answers, and the page. */
    private fun browse(url: String): Pair<String?, String> {
        // The connection goes straight to the local server.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        // The header read connects first; the body is read only for codes below 300, so a redirect
        // or error gives an empty page, and Location is null when the answer has none.
        return connection.getHeaderField("Location") to (if (connection.responseCode < 300) connection.inputStream.bufferedReader().readText() else "")
    }

    /**
     * Keeps the PayPal calls and POST /payments and /payment-instruments (both start with "POST
     * /pay"), and replaces generated ids so lists compare stably: "GET
     * /paypal/approve/ORDER-1A2B-3C" becomes "GET /paypal/approve/ORDER-ID".
     */
    private fun calls() = server.requests.filter { it.contains("/paypal") || it.startsWith("POST /pay") }
        .map { it.replace(Regex("(ORDER|BA-TOKEN)-[0-9A-F-]+"), "$1-ID") }

    @Test
    fun aPaypalCheckoutIsApprovedTokenizedAndPaid() {
        // With Approve, seen holds the screen start at 0, the browser intent at 1, the page text
        // at 2, the redirect at 3 and the deeplink target at 4.
        val run = payWithPaypal("CHECKOUT", "Approve")
        assertEquals(
            listOf("showing PayPal: CHECKOUT", "tokenization started: PAYPAL", "creating the payment: PAYPAL_ORDER"),
            run.reports.filter { it.startsWith("showing") || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(run.reports.last(), run.reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertEquals("SDK screen started: HeadlessActivity", run.seen[0])
        assertTrue(run.seen[1], run.seen[1].matches(Regex("intent started: android.intent.action.VIEW http://127.0.0.1:\\d+/paypal/approve/ORDER-\\S+")))
        // A success redirect has a 36-character lowercase id segment, a /success path and the
        // order token as query.
        assertTrue(run.seen[3], run.seen[3].matches(Regex("Approve, sent back to primer://requestor\\.[\\w.]+/paypal/[0-9a-f-]{36}/success\\?token=ORDER-\\S+")))
        assertEquals("deeplink opens " + AsyncPaymentMethodDeeplinkActivity::class.java.name, run.seen[4])
        assertEquals(
            listOf(
                "POST /paypal/orders/create", "GET /paypal/approve/ORDER-ID", "GET /paypal/approve/ORDER-ID/approve",
                "POST /paypal/orders", "POST /payment-instruments", "POST /payments",
            ),
            calls(),
        )
    }

    @Test
    fun theDropInsPaypalButtonRunsTheCheckout() {
        val run = payWithPaypal("CHECKOUT", "Approve", dropIn = true)
        // seen[0] is logged before the tap and lists the PayPal button before Payment Card.
        assertEquals("sheet shows: button: Paypal, button: Payment Card", run.seen[0])
        assertEquals(listOf("tapped: Paypal", "SDK screen started: HeadlessActivity"), run.seen.subList(1, 3))
        assertTrue(run.reports.last(), run.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        // The last seen entry is the sheet dump taken after the loop.
        assertTrue(run.seen.last(), run.seen.last().startsWith("sheet shows: ") && run.seen.last().contains("Payment completed"))
        assertEquals(
            listOf(
                "POST /paypal/orders/create", "GET /paypal/approve/ORDER-ID", "GET /paypal/approve/ORDER-ID/approve",
                "POST /paypal/orders", "POST /payment-instruments", "POST /payments",
            ),
            calls(),
        )
    }

    @Test
    fun aBillingAgreementIsApprovedConfirmedAndVaulted() {
        // customerId is added to the session; the vault read below uses this session's token.
        val run = payWithPaypal("VAULT", "Approve", JSONObject().put("amount", 1250).put("customerId", "cust-paypal"))
        // The loop stops at the tokenized report in VAULT mode, so that report is the last one and
        // no POST /payments is made.
        assertEquals("tokenized: PAYPAL_BILLING_AGREEMENT", run.reports.last())
        assertEquals(
            listOf(
                "POST /paypal/billing-agreements/create-agreement", "GET /paypal/approve/BA-TOKEN-ID",
                "GET /paypal/approve/BA-TOKEN-ID/approve", "POST /paypal/billing-agreements/confirm-agreement",
                "POST /payment-instruments",
            ),
            calls(),
        )
        // The customer's vault now holds the billing agreement, with its payer.
        val connection = URL(server.baseUrl + "/payment-instruments").openConnection() as HttpURLConnection
        // The vault is read with the session's token in the Primer-Client-Token header, and only
        // the first element of data is checked.
        connection.setRequestProperty("Primer-Client-Token", server.session(run.sessionId)!!.accessToken)
        val vaulted = JSONObject(connection.inputStream.bufferedReader().readText()).getJSONArray("data").getJSONObject(0)
        println("Vaulted: $vaulted")
        assertEquals("PAYPAL_BILLING_AGREEMENT", vaulted.getString("paymentInstrumentType"))
        val data = vaulted.getJSONObject("paymentInstrumentData")
        assertTrue(data.getString("paypalBillingAgreementId").startsWith("B-"))
        assertEquals("Sandbox", data.getJSONObject("externalPayerInfo").getString("firstName"))
    }

    @Test
    fun aCancelledApprovalEndsInTheCancelError() {
        val run = payWithPaypal("CHECKOUT", "Cancel")
        // A cancelled approval ends in payment-cancelled; the calls stop at the cancel link, with
        // no order read, tokenization or payment.
        assertTrue(run.reports.last(), run.reports.last().startsWith("failed: payment-cancelled"))
        assertTrue(run.seen[3], run.seen[3].matches(Regex("Cancel, sent back to primer://requestor\\.[\\w.]+/paypal/[0-9a-f-]{36}/cancel\\?token=ORDER-\\S+")))
        assertEquals(listOf("POST /paypal/orders/create", "GET /paypal/approve/ORDER-ID", "GET /paypal/approve/ORDER-ID/cancel"), calls())
    }

    @Test
    fun aSessionWithoutAnAmountIsRefusedByTheOrderRules() {
        // An empty JSONObject gives a session with currency and methods but no amount; the text
        // after " (Diagnostics" is cut off before comparing, and no PayPal call is made.
        val run = payWithPaypal("CHECKOUT", "Approve", JSONObject())
        assertEquals(
            "failed: invalid-value: An invalid value was given for ORDER_AMOUNT: Required value for ORDER_AMOUNT was null.",
            run.reports.last().substringBefore(" (Diagnostics"),
        )
        assertEquals(emptyList<String>(), calls())
    }
}
