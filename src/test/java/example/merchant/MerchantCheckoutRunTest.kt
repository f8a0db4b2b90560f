package example.merchant

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import io.primer.android.CheckoutSheetActivity
import io.primer.android.Primer
import io.primer.android.R
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.PostTokenizationEventResolver
import io.primer.android.internal.resolve
import io.primer.android.ui.components.PaymentMethodButtonGroupBox
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
 * Runs the example host against the payments API stand-in, the way a merchant app starts the SDK,
 * and prints what the SDK reported and which calls reached the server.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantCheckoutRunTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    private fun checkout(
        clientToken: String,
        extras: Intent.() -> Unit = {},
        done: (String) -> Boolean = { it.startsWith("available") },
    ): List<String> {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken).apply(extras)
        val activity = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val until = System.currentTimeMillis() + 10_000
        while (activity.reports.none { done(it) || it.startsWith("failed") } &&
            System.currentTimeMillis() < until
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The events the SDK stored during the checkout are posted at the app's next start, by the
        // analytics component that App Startup creates.
        if (activity.reports.any { it.startsWith("available") }) {
            AnalyticsInitializer().create(app)
            while (server.analyticsEvents.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        }
        println("Example host (what it did and what the SDK told it):")
        activity.reports.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return activity.reports
    }

    @Test
    fun startsAndReportsTheSessionsPaymentMethods() {
        val reports = checkout(
            clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("PAYPAL")))
        )
        assertEquals(
            listOf(STARTING, "client session set up", "available payment methods: PAYMENT_CARD, PAYPAL"),
            reports,
        )
        assertTrue(server.requests.any { it.matches(Regex("GET /sessions/.+/configuration.*")) })
        assertTrue(server.requests.any { it.matches(Regex("POST /sessions/.+/analytics")) })
    }

    @Test
    fun anExpiredTokenIsReportedThroughTheListener() {
        val reports = checkout(clientToken(JSONObject().put("expiresInSeconds", -60)))
        assertEquals(listOf(STARTING, "failed: expired-client-token"), errorIds(reports))
    }

    @Test
    fun anUnreachableServerIsReportedThroughTheListener() {
        val clientToken = clientToken(JSONObject())
        server.stop()
        assertEquals(listOf(STARTING, "failed: connectivity-error"), errorIds(checkout(clientToken)))
    }

    private fun payByCard(number: String, manual: Boolean = false, done: (String) -> Boolean): List<String> {
        val session = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250))
        val clientToken = session.getString("clientToken")
        return checkout(clientToken, {
            putExtra(MerchantCheckoutActivity.EXTRA_CARD_NUMBER, number)
            putExtra(MerchantCheckoutActivity.EXTRA_EXPIRY, "12/" + (Calendar.getInstance().get(Calendar.YEAR) + 2))
            putExtra(MerchantCheckoutActivity.EXTRA_CVV, "123")
            putExtra(MerchantCheckoutActivity.EXTRA_MANUAL, manual)
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_URL, server.baseUrl)
            // The merchant's backend calls the payments API with its own key; the stand-in takes the session's.
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_KEY, server.session(session.getString("clientSessionId"))!!.accessToken)
        }, done)
    }

    @Test
    fun paysByCardWithTheRawDataManager() {
        val reports = payByCard("4111111111111111") { it.startsWith("checkout completed") }
        assertEquals("card inputs: CARD_NUMBER, EXPIRY_DATE, CVV, CARDHOLDER_NAME", reports[3])
        assertTrue(reports.containsAll(listOf("card not valid: invalid-card-number", "card valid", "card network: VISA")))
        assertTrue(reports.any { it.startsWith("client session updated") })
        assertEquals(
            listOf("tokenization started: PAYMENT_CARD", "creating the payment: PAYMENT_CARD"),
            reports.filter { it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.containsAll(listOf("POST /payment-instruments", "POST /payments")))
    }

    @Test
    fun withManualHandlingTheAppsBackendCreatesAndResumesThePayment() {
        val reports = payByCard("4000000000003220", manual = true) { it.startsWith("backend resumed") }
        assertEquals(
            listOf("tokenized: PAYMENT_CARD", "backend created payment: PENDING", "resume requested", "backend resumed payment: SUCCESS"),
            reports.filter { it.startsWith("tokenized") || it.startsWith("backend") || it.startsWith("resume") },
        )
        assertTrue(reports.none { it.startsWith("creating the payment") })
    }

    @Test
    fun aDeclinedCardFailsWithThePaymentFailedError() {
        val reports = payByCard("4000000000000002") { false }
        assertEquals("failed: payment-failed", errorIds(reports).last())
    }

    // ---- the drop-in start ----

    /** Runs the host's drop-in start; returns the host and the sheet it opened (null if none). */
    private fun dropIn(clientToken: String): Pair<MerchantCheckoutActivity, CheckoutSheetActivity?> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val started = shadowOf(host).nextStartedActivity
            ?: return host to null
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, started).setup().get()
        idleUntil { sheetText(sheet).any { it.startsWith("button") } || host.reports.any { it.startsWith("drop-in failed") } }
        return host to sheet
    }

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** What the sheet shows, read from its views: each group's surcharge label, each button's title, other texts. */
    private fun sheetText(sheet: CheckoutSheetActivity): List<String> {
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            when {
                view is PaymentMethodButtonGroupBox -> lines += "group: " + (view.surchargeLabel?.text ?: "")
                view.id == R.id.payment_method_button_text -> lines += "button: " + (view as TextView).text
                view is TextView && view.text.isNotEmpty() -> lines += "text: " + view.text
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) if (view.getChildAt(i) !== (view as? PaymentMethodButtonGroupBox)?.surchargeLabel) walk(view.getChildAt(i))
        }
        walk(sheet.window.decorView)
        return lines
    }

    private fun printDropIn(host: MerchantCheckoutActivity, sheet: CheckoutSheetActivity?) {
        println("Example host (drop-in):")
        host.reports.forEach { println("  $it") }
        if (sheet != null) {
            println("The SDK's sheet shows:")
            sheetText(sheet).forEach { println("  $it") }
        }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
    }

    @Test
    fun dropInListsTheSessionsPaymentMethodsInSurchargeGroupsAndATapStartsTheMethod() {
        val methods = JSONArray().put("PAYPAL").put(JSONObject().put("type", "ADYEN_SOFORT").put("surcharge", 150))
            .put("PAYMENT_CARD").put(JSONObject().put("type", "ADYEN_TWINT").put("surcharge", 150))
        val (host, sheet) = dropIn(clientToken(JSONObject().put("paymentMethods", methods)))
        printDropIn(host, sheet)
        assertEquals(
            listOf(
                "text: €12.50", "text: Choose a payment method",
                "group: ", "button: Paypal",
                "group: +€1.50", "button: Adyen Sofort", "button: Adyen Twint",
                "group: Additional fees may apply", "button: Payment Card",
            ),
            sheetText(sheet!!),
        )
        val twint = findButton(sheet, "Adyen Twint")
        twint.performClick()
        idleUntil { sheetText(sheet).any { it.contains("loading") } }
        printDropIn(host, sheet)
        assertEquals(listOf("text: Adyen Twint: loading"), sheetText(sheet))
    }

    @Test
    fun primerDismissClosesTheSheetAndTellsTheListener() {
        val (host, sheet) = dropIn(clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD"))))
        Primer.instance.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        printDropIn(host, null)
        assertTrue(sheet!!.isFinishing)
        assertEquals(listOf(DROP_IN, "drop-in dismissed"), host.reports)
    }

    @Test
    fun dropInWithAnExpiredTokenTellsTheListenerAndOpensNoSheet() {
        val (host, sheet) = dropIn(clientToken(JSONObject().put("expiresInSeconds", -60)))
        idleUntil { host.reports.size > 1 }
        printDropIn(host, sheet)
        assertEquals(null, sheet)
        assertEquals(listOf(DROP_IN, "drop-in failed: expired-client-token"), errorIds(host.reports))
    }

    @Test
    fun aDropInPaymentThatSucceedsShowsTheSuccessScreenAndTellsTheListener() {
        val (host, sheet) = dropIn(clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD"))))
        // What the drop-in card form hands on once the card is tokenized.
        server.paymentInstrumentTokens["card-4242"] = JSONObject().put("paymentInstrumentType", "PAYMENT_CARD")
            .put("paymentInstrumentData", JSONObject().put("last4Digits", "4242").put("network", "VISA"))
        val resolver = DependencyRegistry.container!!.resolve<PostTokenizationEventResolver>()
        CoroutineScope(Dispatchers.IO).launch { resolver.resolve(PrimerPaymentMethodTokenData("card-4242", "PAYMENT_CARD")) }
        idleUntil { host.reports.any { it.startsWith("drop-in checkout completed") } }
        printDropIn(host, sheet)
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        assertEquals(listOf("text: Payment completed"), sheetText(sheet!!))
    }

    @Test
    fun aDropInWhoseServerCantBeReachedShowsTheErrorScreenAndTellsTheListener() {
        val clientToken = clientToken(JSONObject())
        server.stop()
        val (host, sheet) = dropIn(clientToken)
        printDropIn(host, sheet)
        assertEquals(listOf(DROP_IN, "drop-in failed: connectivity-error"), errorIds(host.reports))
        assertTrue(sheetText(sheet!!).single().startsWith("text: A network error occurred"))
    }

    private fun findButton(sheet: CheckoutSheetActivity, title: String): View {
        fun find(view: View): View? = when {
            view.id == R.id.payment_method_button_text && (view as TextView).text == title -> view.parent as View
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(sheet.window.decorView)!!
    }

    private fun errorIds(reports: List<String>) = reports.map { it.split(": ").take(2).joinToString(": ") }

    private fun clientToken(session: JSONObject): String =
        server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")

    private companion object {
        const val STARTING = "starting the SDK's headless checkout"
        const val DROP_IN = "starting the SDK's drop-in checkout"
    }
}
