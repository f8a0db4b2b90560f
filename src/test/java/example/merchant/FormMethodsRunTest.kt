/*
 * Runs MerchantCheckoutActivity under Robolectric against a local PaymentsApiServer for form,
 * voucher, QR and redirect payment methods. host creates a EUR session of the given types and
 * starts the host with caller-added extras. pay then pumps the main looper until a report says the
 * checkout completed or failed, calling the step on each pass and, once a payment awaits the buyer
 * after three status polls, confirming it over HTTP. screens is a step that plays the SDK's
 * started activities: it builds the sheet or HeadlessActivity and, for any other start, pays the
 * redirect page and returns by the SDK's deeplink.
 */
package example.merchant

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.os.Looper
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer
import io.primer.android.components.domain.payments.metadata.phone.exception.PhoneValidationException
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.MapHolder
import io.primer.android.internal.PhoneMetadata
import io.primer.android.internal.PhoneMetadataRepository
import io.primer.android.internal.resolve
import io.primer.android.phoneMetadata.di.PhoneMetadataContainer
import kotlinx.coroutines.runBlocking

/**
 * Runs the example host against the payments API stand-in with the form payment methods: the
 * buyer types a phone number (MB WAY) or a BLIK code into the raw-data manager, then confirms the
 * payment in the other app (the stand-in is told so); prints what the host was told and the calls.
 */
@RunWith(RobolectricTestRunner::class)
class FormMethodsRunTest {
    /**
     * One server per test instance, stopped in tearDown.
     */
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * Passes the method type and the buyer's typed value as extras; the host then reports each
     * input, validation and payment step.
     */
    private fun payByForm(type: String, value: String, step: () -> Unit = {}) = pay(step) {
        putExtra(MerchantCheckoutActivity.EXTRA_FORM_METHOD, type).putExtra(MerchantCheckoutActivity.EXTRA_FORM_VALUE, value)
    }

    /** Runs the example host with [extras] until the checkout completes or fails, calling [step] as it goes. */
    private fun pay(step: () -> Unit = {}, types: List<String> = TYPES, extras: Intent.() -> Unit): List<String> {
        val activity = host(types, extras)
        val until = System.currentTimeMillis() + 30_000
        var confirmed = false
        // The whole report must match, e.g. "checkout completed: payment p1 SUCCESS", "drop-in
        // checkout completed: ..." or one starting "failed"; after 30 seconds the loop simply
        // ends.
        while (activity.reports.none { Regex("(drop-in )?(checkout completed|failed).*").matches(it) } &&
            System.currentTimeMillis() < until
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            // step runs after each idle, so it sees whatever activity starts or views the pumped
            // tasks produced.
            step()
            // The buyer confirms in the app once the payment has waited for it through three status polls.
            val waiting = server.formMethods.awaitingPayments().firstOrNull()
            // confirmed keeps the buyer from confirming twice; the status count covers every
            // request the server logged, so it reaches 3 with the third poll.
            if (!confirmed && waiting != null && server.requests.count { it.endsWith("/status") } >= 3) {
                // Until the confirmation, no completion may have been reported, showing that the
                // checkout waited for the buyer.
                assertTrue(activity.reports.none { it.startsWith("checkout completed") })
                confirm(waiting)
                confirmed = true
            }
            Thread.sleep(20)
        }
        // One more idle delivers anything posted after the final report.
        shadowOf(Looper.getMainLooper()).idle()
        println("Example host (what it did and what the SDK told it):")
        activity.reports.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return activity.reports
    }

    /** Starts the example host with a new session of [types] and [extras]. */
    private fun host(types: List<String> = TYPES, extras: Intent.() -> Unit): MerchantCheckoutActivity {
        // Each type becomes an object holding only its type.
        val methods = JSONArray(types.map { JSONObject().put("type", it) })
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("paymentMethods", methods)
        ).getString("clientToken")
        val app = RuntimeEnvironment.getApplication()
        // androidx.startup's AppInitializer runs the component once and caches it, so later calls
        // in the same app return the cached instance without running it again.
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken).apply(extras)
        return Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
    }

    /** The buyer confirms the payment [id] in the other app. */
    private fun confirm(id: String) {
        val c = URL("${server.baseUrl}/form-methods/payments/$id/confirm").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // Reading responseCode sends the request; anything but 200 fails the test.
        assertEquals(200, c.responseCode)
    }

    /**
     * Pumps the main looper for up to millis; with the default predicate it runs the whole time,
     * e.g. idle(3_000) waits three seconds.
     */
    private fun idle(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aNewStartEndsTheEarlierCheckoutsPendingPayment() {
        // An MB WAY checkout left while its payment waits for the buyer, polled.
        host { putExtra(MerchantCheckoutActivity.EXTRA_FORM_METHOD, "ADYEN_MBWAY").putExtra(MerchantCheckoutActivity.EXTRA_FORM_VALUE, "+351 912 345 678") }
        // Two status polls show that the earlier checkout is waiting for the buyer.
        idle(30_000) { server.requests.count { it.endsWith("/status") } >= 2 }
        // A second host with no extras only loads its session and lists its methods.
        val next = host {}
        idle(30_000) { next.reports.any { it.startsWith("available") } }
        // Confirmed now, the earlier payment would complete if it were still polled.
        confirm(server.formMethods.awaitingPayments().single())
        idle(3_000)
        next.reports.forEach { println("  $it") }
        // After the first report is dropped, the new host must have reported only its session
        // setup and its method list.
        assertEquals(listOf("client session set up", "available payment methods: " + TYPES.joinToString()), next.reports.drop(1))
        // No resume request in the three seconds after the confirmation shows that the earlier
        // payment's polling had ended.
        assertTrue(server.requests.none { it.endsWith("/resume") })
    }

    /**
     * The SDK's screens as the app starts them: the sheet (kept in [sheet]) and HeadlessActivity are built, and a
     * payment's page is paid by the buyer, who comes back by the deeplink; what happened goes to [seen].
     */
    private fun screens(seen: MutableList<String>, sheet: Array<CheckoutSheetActivity?> = arrayOf(null)): () -> Unit {
        val app = RuntimeEnvironment.getApplication()
        // Kept across calls of the returned step, so a later browser start can pause and bring
        // back the HeadlessActivity built here.
        var screen: ActivityController<HeadlessActivity>? = null
        return step@{
            // Takes at most one recorded start per call; the loop calling it on each pass picks up
            // the rest.
            val started = shadowOf(app).nextStartedActivity ?: return@step
            when (started.component?.className) {
                // Stored in the caller's array slot so that the caller can reach the built sheet.
                CheckoutSheetActivity::class.java.name -> sheet[0] = Robolectric.buildActivity(CheckoutSheetActivity::class.java, started).setup().get()
                HeadlessActivity::class.java.name -> {
                    seen += "SDK screen started: HeadlessActivity"
                    screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup()
                }
                else -> {
                    // Any other start is taken for the browser opening the payment page; the !!
                    // below expects HeadlessActivity to have been started first.
                    seen += "intent started: ${started.action} ${started.dataString}"
                    // Pause and stop, as the SDK screen goes to the background while the browser
                    // is shown.
                    screen!!.pause().stop()
                    // The buyer pays on the page, which sends them back to the SDK's deeplink.
                    val pay = Regex("href=\"([^\"]+)\" *>Pay").find(browse(started.dataString!!).second)!!.groupValues[1]
                    // That pay path answers with a redirect; its Location, not followed, is the
                    // deeplink URI handed to the SDK.
                    val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse(browse(server.baseUrl + pay).first)).addCategory(Intent.CATEGORY_BROWSABLE)
                    seen += "page paid, sent back to ${deeplink.dataString}"
                    // Built as the system would start it from a browsable VIEW intent.
                    Robolectric.buildActivity(AsyncPaymentMethodDeeplinkActivity::class.java, deeplink).setup()
                    screen!!.restart().resume()
                    // The SDK screen is expected to finish itself once the deeplink has reached
                    // it.
                    seen += if (screen!!.get().isFinishing) "SDK screen closed" else "SDK screen still open"
                }
            }
        }
    }

    @Test
    fun anMbWayPhoneNumberIsRefusedWhenMalformedThenPaidOnceTheBuyerConfirms() {
        val reports = payByForm("ADYEN_MBWAY", "+351 912 345 678")
        assertEquals(
            listOf(
                "ADYEN_MBWAY inputs: PHONE_NUMBER", "ADYEN_MBWAY not valid: invalid-phone-number", "ADYEN_MBWAY valid",
                "tokenization started: ADYEN_MBWAY", "creating the payment: ADYEN_MBWAY",
            ),
            reports.drop(3).dropLast(1).filter { !it.startsWith("client session") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
    }

    @Test
    fun aBlikCodeIsTokenizedAndPaid() {
        val reports = payByForm("ADYEN_BLIK", "777123")
        assertTrue(reports.containsAll(listOf("ADYEN_BLIK inputs: OTP_CODE", "ADYEN_BLIK not valid: invalid-otp-code", "ADYEN_BLIK valid")))
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
    }

    @Test
    fun aBancontactCardIsValidatedTokenizedWithTheUserAgentAndPaidOnItsPage() {
        val seen = mutableListOf<String>()
        // The value joins the card number, expiry and cardholder name with '|', in the order of
        // the reported inputs.
        val reports = payByForm("ADYEN_BANCONTACT_CARD", "6703 4444 4444 4449|03/2030|J. Peeters", screens(seen))
        println("SDK screen and browser:")
        seen.forEach { println("  $it") }
        assertEquals(
            listOf(
                "ADYEN_BANCONTACT_CARD inputs: CARD_NUMBER, EXPIRY_DATE, CARDHOLDER_NAME",
                "ADYEN_BANCONTACT_CARD not valid: invalid-card-number", "ADYEN_BANCONTACT_CARD valid",
                "tokenization started: ADYEN_BANCONTACT_CARD", "creating the payment: ADYEN_BANCONTACT_CARD",
            ),
            reports.drop(3).dropLast(1).filter { !it.startsWith("client session") && !it.contains("metadata") },
        )
        // Checked apart from the list above, which filters metadata lines out.
        assertTrue(reports.contains("ADYEN_BANCONTACT_CARD metadata: MAESTRO"))
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        // seen[0] is the HeadlessActivity start; the browser start comes second.
        assertTrue(seen[1].matches(Regex("intent started: android.intent.action.VIEW http://127.0.0.1:\\d+/redirect/\\S+")))
        assertTrue(seen[2].startsWith("page paid, sent back to primersdk://requestor."))
        assertEquals("SDK screen closed", seen[3])
        // single() fails unless exactly one token was stored, i.e. one tokenization happened.
        val token = server.paymentInstrumentTokens.values.single()
        println("Token: $token")
        val sessionInfo = token.getJSONObject("paymentInstrumentData").getJSONObject("sessionInfo")
        // The user agent in the token must be the http.agent system property, or empty when that
        // property is unset.
        assertEquals(System.getProperty("http.agent").orEmpty(), sessionInfo.getJSONObject("browserInfo").getString("userAgent"))
        assertEquals("4449", token.getJSONObject("paymentInstrumentData").getString("last4Digits"))
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
    }

    /** GETs [url] as a browser, without following redirects: the Location it answers, and the page. */
    private fun browse(url: String): Pair<String?, String> {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        // A redirect gives its Location and an empty page, e.g. a 302 yields (location, ""); a
        // status below 300 yields its body.
        return connection.getHeaderField("Location") to (if (connection.responseCode < 300) connection.inputStream.bufferedReader().readText() else "")
    }

    @Test
    fun aMultibancoVoucherReachesTheListenerAndTheCheckoutEndsWithThePaymentPending() {
        val seen = mutableListOf<String>()
        // No browser start is expected here; the voucher goes to the listener, and the checkout
        // ends pending.
        val reports = pay(screens(seen)) { putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "ADYEN_MULTIBANCO") }
        // Entity: five digits starting with 1; reference: nine digits; expiry: an ISO instant,
        // parsed below.
        val voucher = Regex("additional info: Multibanco entity (1\\d{4}) reference (\\d{9}) expires (\\S+)")
        val (entity, reference, expiresAt) = voucher.find(reports.single { it.startsWith("additional info") })!!.destructured
        // The voucher must stay valid for more than two days from now.
        assertTrue(java.time.Instant.parse(expiresAt).isAfter(java.time.Instant.now().plusSeconds(2 * 86_400)))
        val paymentId = Regex("checkout completed: payment (\\S+) PENDING").find(reports.last())!!.groupValues[1]
        // The voucher is the payment's: its reference is computed from the payment, its entity from the session.
        assertEquals(reference, server.formMethods.voucher("ADYEN_MULTIBANCO", "-", paymentId, 0, "EUR").getString("reference"))
        assertEquals(5, entity.length)
        assertEquals(listOf("SDK screen started: HeadlessActivity"), seen)
        // A pending voucher payment is neither polled nor resumed.
        assertTrue(server.requests.none { it.contains("/status") || it.contains("/resume") })
    }

    @Test
    fun anXfersQrCodeReachesTheListenerAndThePaymentCompletesOnceScanned() {
        val reports = pay(screens(mutableListOf())) { putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "XFERS_PAYNOW") }
        val qr = reports.single { it.startsWith("additional info") }
        assertTrue(qr, qr.matches(Regex("additional info: QR code expires \\S+, image of \\d{3,} base64 characters")))
        // The QR code reaches the listener before the completion report.
        assertTrue(reports.indexOf(qr) < reports.indexOfFirst { it.startsWith("checkout completed") })
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
    }

    @Test
    fun theDropInShowsTheMultibancoVoucherAndTheXfersQrCode() {
        // Each method runs with its own session offering only that type, its own sheet slot and
        // its own screens step.
        for ((type, title) in listOf("ADYEN_MULTIBANCO" to "Adyen Multibanco", "XFERS_PAYNOW" to "Xfers Paynow")) {
            val sheet = arrayOf<CheckoutSheetActivity?>(null)
            val screens = screens(mutableListOf(), sheet)
            var tapped = false
            // What the sheet shows once the buyer has what to pay with (before the QR code is scanned).
            var shown: List<String> = emptyList()
            var qrWidth = 0
            val reports = pay({
                // Builds any activity started since the last pass, putting the sheet into
                // sheet[0].
                screens()
                val button = sheet[0]?.let { findButton(it.window.decorView, title) }
                // tapped makes the button be clicked once, on the first pass where it is found.
                if (!tapped && button != null) {
                    tapped = true
                    button.performClick()
                }
                val image = sheet[0]?.findViewById<ImageView>(R.id.form_image)?.drawable as? BitmapDrawable
                // Keeps refreshing until a capture contains "Entity" or "Xfers", then freezes it,
                // so shown holds the screen as it was before the QR code is scanned and the
                // payment completes.
                if (shown.none { it == "Entity" || it == "Xfers" }) shown = sheet[0]?.let { texts(it.window.decorView) }.orEmpty()
                // Updated on every pass while the QR image is shown, so it keeps the last width
                // seen.
                if (image != null) qrWidth = image.bitmap.width
            }, listOf(type)) { putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true) }
            println("The SDK's sheet showed: $shown")
            val info = reports.single { it.startsWith("drop-in additional info") }
            if (type == "ADYEN_MULTIBANCO") {
                val (entity, reference) = Regex("entity (\\d+) reference (\\d+)").find(info)!!.destructured
                assertTrue(shown.containsAll(listOf("Complete your payment", "Entity", entity, "Reference", reference, "Due date")))
                assertTrue(reports.last().matches(Regex("drop-in checkout completed: payment \\S+ PENDING")))
                // The Multibanco screen is still unchanged after the checkout ends pending.
                assertEquals(shown, texts(sheet[0]!!.window.decorView))
            } else {
                assertTrue(shown.containsAll(listOf("Xfers", "Scan the QR code with your banking app to pay")))
                assertEquals(21 * 8, qrWidth)
                assertTrue(reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
                // Once the code is scanned and paid, the sheet's only visible text is the
                // completion line.
                assertEquals(listOf("Payment completed"), texts(sheet[0]!!.window.decorView))
            }
            sheet[0]!!.finish()
        }
    }

    @Test
    fun theRetailOutletsAreListedOneIsChosenTokenizedAndItsVoucherReachesTheListener() {
        // The chosen outlet's name goes in as an extra; the session offers only this type.
        val reports = pay(types = listOf("XENDIT_RETAIL_OUTLETS")) { putExtra(MerchantCheckoutActivity.EXTRA_RETAIL_OUTLET, "Alfamart") }
        assertEquals(
            listOf(
                "XENDIT_RETAIL_OUTLETS inputs: RETAIL_OUTLET", "retail outlets: Alfamart, Alfamidi, DAN+DAN, Indomaret, Lawson (disabled)",
                "XENDIT_RETAIL_OUTLETS not valid: invalid-retail-outlet", "XENDIT_RETAIL_OUTLETS valid",
                "tokenization started: XENDIT_RETAIL_OUTLETS", "creating the payment: XENDIT_RETAIL_OUTLETS",
            ),
            reports.filter { it.startsWith("XENDIT") || it.startsWith("retail") || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        val voucher = reports.single { it.startsWith("additional info") }
        assertTrue(voucher, voucher.matches(Regex("additional info: voucher TEST\\d{10} to pay at Alfamart expires \\S+")))
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ PENDING")))
        val token = server.paymentInstrumentTokens.values.single()
        // The token carries the chosen outlet in lower case.
        assertEquals("alfamart", token.getJSONObject("paymentInstrumentData").getJSONObject("sessionInfo").getString("retailOutlet"))
        // The outlet list is fetched with exactly one POST /rpc.
        assertEquals(1, server.requests.count { it == "POST /rpc" })
        assertTrue(server.requests.none { it.contains("/status") || it.contains("/resume") })
    }

    @Test
    fun thePhoneMetadataContainerLooksANumberUpWithThePaymentsApiOnceTheCheckoutHasStarted() {
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("paymentMethods", JSONArray().put(JSONObject().put("type", "ADYEN_MBWAY")))
        ).getString("clientToken")
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java).putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
        val activity = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val until = System.currentTimeMillis() + 30_000
        // Waits for the method list before resolving the repository, since the checkout must have
        // started first.
        while (activity.reports.none { it.startsWith("available payment methods") } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The container is looked up by class name in the registry's cache; checkNotNull fails
        // while no registry container is set.
        val container = checkNotNull(DependencyRegistry.container).cache[PhoneMetadataContainer::class.java.name] as MapHolder
        val repository = container.resolve<PhoneMetadataRepository>()
        // Worked example: "+351 912 345 678" resolves to prefix "+351", region "PT" and national
        // number "912345678".
        assertEquals(PhoneMetadata("+351", "PT", "912345678"), runBlocking { repository.getPhoneMetadata("+351 912 345 678") }.getOrThrow())
        // "+351 12" fails, with a PhoneValidationException carried in the Result rather than
        // thrown.
        assertTrue(runBlocking { repository.getPhoneMetadata("+351 12") }.exceptionOrNull() is PhoneValidationException)
        // The lookup reached the server with the number as typed, spaces included, in the logged
        // path.
        assertTrue(server.requests.contains("GET /phone-metadata/+351 912 345 678"))
    }

    private companion object {
        /**
         * The default offered types; the host's "available payment methods" report lists them in
         * this order.
         */
        val TYPES = listOf("ADYEN_MBWAY", "ADYEN_BLIK", "ADYEN_BANCONTACT_CARD", "ADYEN_MULTIBANCO", "XFERS_PAYNOW")
    }

    /**
     * Hidden views prune their subtree; visible non-empty texts come back in depth-first order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun findButton(view: View, title: String): View? = when {
        // Returns the parent of the title's text view, which is the clickable button.
        view.id == R.id.payment_method_button_text && (view as TextView).text == title -> view.parent as View
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), title) }
        else -> null
    }
}
