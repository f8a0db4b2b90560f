/*
 * Runs MerchantCheckoutActivity under Robolectric against a local PaymentsApiServer, creating
 * client sessions on that server and starting the host with a client token and intent extras, then
 * asserting on the host's report strings and on the request lines the server logged. The core loop
 * is checkout: it builds the host, then repeatedly idles the main looper, lets a buyer callback
 * act and runs a step that handles the activities the SDK started, until a done report or a
 * "failed" report appears or 30 seconds pass. payByCard, payWithKlarna, payByRedirect and
 * payWithBank build sessions, extras and step callbacks on top of that loop, while dropIn,
 * sheetText and findButton drive and read the drop-in sheet instead. The server and the
 * startedActivities and threeDsActivities lists are per-instance fields, and JUnit 4 creates a new
 * instance for each test, so no test sees another's requests or activities.
 */
package example.merchant

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Looper
import androidx.browser.customtabs.CustomTabsService
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import io.primer.android.CheckoutSheetActivity
import io.primer.android.Primer
import io.primer.android.R
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.threeds.ui.ThreeDsActivity
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.android.controller.ActivityController
import stubs.paymentsapi.PaymentsApiServer

/**
 * Runs the example host against the payments API stand-in, the way a merchant app starts the SDK,
 * and prints what the SDK reported and which calls reached the server.
 */
@RunWith(RobolectricTestRunner::class)
class MerchantCheckoutRunTest {
    /**
     * Started in the field initializer, so the server is listening before any helper reads its
     * baseUrl or creates a session on it.
     */
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * Builds the host with the token and the applied extras, then loops. buyer gets the live host
     * on every pass, so it can react to new reports. step runs once per pass and, by default,
     * records the next activity the SDK started. done defaults to the first "available" report, so
     * a plain start ends once the payment methods are listed. The returned list is the host's
     * reports after the optional analytics wait.
     */
    private fun checkout(
        clientToken: String,
        extras: Intent.() -> Unit = {},
        buyer: (MerchantCheckoutActivity) -> Unit = {},
        // What the run does with the activities that the SDK starts.
        step: () -> Unit = { driveStartedActivities() },
        done: (String) -> Boolean = { it.startsWith("available") },
    ): List<String> {
        val app = RuntimeEnvironment.getApplication()
        // Creates the analytics component through App Startup before the host exists, so the SDK
        // has it when the host's lifecycle starts the checkout.
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken).apply(extras)
        // setup() runs the host through create, start and resume, which is where the host starts
        // the SDK.
        val activity = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        // One 30-second deadline covers both the checkout loop and the analytics wait below.
        // Reaching it does not fail the run; the test's assertions then see whatever reports
        // exist.
        val until = System.currentTimeMillis() + 30_000
        // Any report starting with "failed" also ends the loop. A done of { false } therefore runs
        // until the SDK reports a failure or the deadline passes.
        while (activity.reports.none { done(it) || it.startsWith("failed") } &&
            System.currentTimeMillis() < until
        ) {
            // Runs the callbacks the SDK posted to the main thread. The sleep after step gives
            // background threads and the server time to answer before the next pass.
            shadowOf(Looper.getMainLooper()).idle()
            // The buyer acts before step, so an input typed on this pass is seen by the SDK on the
            // next idle.
            buyer(activity)
            step()
            Thread.sleep(20)
        }
        // The events the SDK stored during the checkout are posted at the app's next start, by the
        // analytics component that App Startup creates.
        if (activity.reports.any { it.startsWith("available") }) {
            // A second create of the component acts as the app's next start. The wait ends once
            // the server holds any analytics event, or at the shared deadline.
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
        // The trailing .* lets the configuration request carry a query string.
        assertTrue(server.requests.any { it.matches(Regex("GET /sessions/.+/configuration.*")) })
        assertTrue(server.requests.any { it.matches(Regex("POST /sessions/.+/analytics")) })
    }

    @Test
    fun anExpiredTokenIsReportedThroughTheListener() {
        // A negative expiresInSeconds creates a token that is already expired when the SDK reads
        // it. errorIds cuts each report to its first two ": " segments, so only the error id is
        // compared.
        val reports = checkout(clientToken(JSONObject().put("expiresInSeconds", -60)))
        assertEquals(listOf(STARTING, "failed: expired-client-token"), errorIds(reports))
    }

    @Test
    fun anUnreachableServerIsReportedThroughTheListener() {
        val clientToken = clientToken(JSONObject())
        // The token is created first, because creating it needs the server; stopping the server
        // afterwards makes the SDK's first call fail.
        server.stop()
        assertEquals(listOf(STARTING, "failed: connectivity-error"), errorIds(checkout(clientToken)))
    }

    /**
     * Each call creates its own EUR 1250 session. The expiry is December two years after the
     * current year, so the card never counts as expired. The backend URL and key are only used by
     * the host when manual is true.
     */
    private fun payByCard(number: String, manual: Boolean = false, cvv: String = "123", done: (String) -> Boolean): List<String> {
        val session = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250))
        val clientToken = session.getString("clientToken")
        return checkout(clientToken, {
            putExtra(MerchantCheckoutActivity.EXTRA_CARD_NUMBER, number)
            putExtra(MerchantCheckoutActivity.EXTRA_EXPIRY, "12/" + (Calendar.getInstance().get(Calendar.YEAR) + 2))
            putExtra(MerchantCheckoutActivity.EXTRA_CVV, cvv)
            putExtra(MerchantCheckoutActivity.EXTRA_MANUAL, manual)
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_URL, server.baseUrl)
            // The merchant's backend calls the payments API with its own key; the stand-in takes the session's.
            putExtra(MerchantCheckoutActivity.EXTRA_BACKEND_KEY, server.session(session.getString("clientSessionId"))!!.accessToken)
        }, done = done)
    }

    @Test
    fun paysByCardWithTheRawDataManager() {
        // reports[3] is the fourth report, the first one after the three start lines. containsAll
        // checks that the invalid state, the valid state and the network were all reported, but
        // not their order.
        val reports = payByCard("4111111111111111") { it.startsWith("checkout completed") }
        assertEquals("card inputs: CARD_NUMBER, EXPIRY_DATE, CVV, CARDHOLDER_NAME", reports[3])
        assertTrue(reports.containsAll(listOf("card not valid: invalid-card-number", "card valid", "card network: VISA")))
        // Only the SDK's tokenization and payment-creation reports are kept, so their order and
        // count are checked without the card-entry reports.
        assertEquals(
            listOf("tokenization started: PAYMENT_CARD", "creating the payment: PAYMENT_CARD"),
            reports.filter { it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.containsAll(listOf("POST /payment-instruments", "POST /payments")))
        // startedActivities is filled by the default step, so an empty list means the SDK started
        // no activity, and no 3DS request reached the server.
        assertTrue(startedActivities.isEmpty() && server.requests.none { it.startsWith("POST /3ds/") })
    }

    @Test
    fun withManualHandlingTheAppsBackendCreatesAndResumesThePayment() {
        // done waits for the backend's resume, because with manual handling the run does not end
        // at a "checkout completed" report.
        val reports = payByCard("4000000000003220", manual = true) { it.startsWith("backend resumed") }
        assertEquals(
            listOf("tokenized: PAYMENT_CARD", "backend created payment: PENDING", "resume requested", "backend resumed payment: SUCCESS"),
            reports.filter { it.startsWith("tokenized") || it.startsWith("backend") || it.startsWith("resume") },
        )
        // With manual handling the payment is created by the host's backend call, never by the
        // SDK, so the SDK's creating report must be absent.
        assertTrue(reports.none { it.startsWith("creating the payment") })
    }

    @Test
    fun aDeclinedCardFailsWithThePaymentFailedError() {
        // done never matches, so the loop ends on the SDK's "failed" report, and the last failed
        // line is the one compared.
        val reports = payByCard("4000000000000002") { false }
        assertEquals("failed: payment-failed", errorIds(reports).last { it.startsWith("failed") })
    }

    /**
     * customerId may be null; org.json's put removes the key for a null value, so the session then
     * has no customer at all.
     */
    private fun vaultSession(customerId: String?, vaultOnSuccess: Boolean = false): String = server.createClientSession(
        JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("customerId", customerId).put("vaultOnSuccess", vaultOnSuccess)
    ).getString("clientToken")

    @Test
    fun paysWithTheCustomersVaultedCardThenDeletesIt() {
        // Computed once, so the vaulted method's report can be compared with the exact expiry the
        // first checkout entered.
        val expiry = "12/" + (Calendar.getInstance().get(Calendar.YEAR) + 2)
        // The customer's first checkout: a card payment, which the session vaults once it succeeds.
        checkout(vaultSession("customer-1", vaultOnSuccess = true), {
            putExtra(MerchantCheckoutActivity.EXTRA_CARD_NUMBER, "4111111111111111")
            putExtra(MerchantCheckoutActivity.EXTRA_EXPIRY, expiry)
            putExtra(MerchantCheckoutActivity.EXTRA_CVV, "123")
        }) { it.startsWith("checkout completed") }
        // A new session for the same customer, carrying no card number or expiry, so the payment
        // can only use the card the first checkout vaulted. The run ends when the host lists no
        // vaulted methods after deleting the card.
        val reports = checkout(vaultSession("customer-1"), {
            putExtra(MerchantCheckoutActivity.EXTRA_VAULT, true)
            putExtra(MerchantCheckoutActivity.EXTRA_CVV, "123")
        }) { it == "vaulted payment methods: none" }
        // drop(3) skips the start lines. Payment ids differ from run to run, so "payment X
        // SUCCESS" is rewritten to "payment <id> SUCCESS" before the comparison.
        assertEquals(
            listOf(
                "vaulted payment methods: PAYMENT_CARD VISA ****1111 $expiry", "CVV '12': invalid-cvv", "CVV '123': valid",
                "creating the payment: PAYMENT_CARD", "checkout completed: payment <id> SUCCESS",
                "vaulted card deleted", "vaulted payment methods: none",
            ),
            reports.drop(3).map { it.replace(Regex("payment \\S+ SUCCESS"), "payment <id> SUCCESS") },
        )
        // Paying with a vaulted card goes through the instrument's exchange call, and the deletion
        // goes through its vault DELETE.
        assertTrue(server.requests.any { it.matches(Regex("POST /payment-instruments/.+/exchange")) })
        assertTrue(server.requests.any { it.matches(Regex("DELETE /payment-instruments/.+/vault")) })
    }

    @Test
    fun aSessionWithoutACustomerGetsNoVaultManager() {
        // The run ends on the host's refusal report, which carries the SDK's message as its text.
        val reports = checkout(vaultSession(null), { putExtra(MerchantCheckoutActivity.EXTRA_VAULT, true) }) {
            it.startsWith("vault manager refused")
        }
        assertEquals("vault manager refused: You must provide a `customer.customerId` in the client session", reports.last())
    }

    @Test
    fun linksANolCardByOtpListsItPaysWithItAndUnlinksIt() {
        // The property is set before the host starts, so the SDK reads this server's URL when it
        // first needs it.
        System.setProperty("io.primer.nolpay.serverUrl", server.baseUrl)
        val nolPay = JSONObject().put("type", "NOL_PAY").put("options", JSONObject().put("merchantAppId", "nol-app-7"))
        val clientToken = clientToken(JSONObject().put("paymentMethods", JSONArray().put(nolPay)))
        // createMockTag is a hidden static factory on Tag, so it is reached by reflection. It gets
        // the id bytes, no tech list, no extras and a service handle of 0, and the resulting Tag
        // is handed to the host as NfcAdapter.EXTRA_TAG.
        val tag = Tag::class.java.getMethod("createMockTag", ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Long::class.java)
            .invoke(null, "8010001234".toByteArray(), IntArray(0), arrayOf<Bundle>(), 0L) as Tag
        // Counts the OTPs the buyer has typed so far, shared across the buyer callback's passes.
        var otpsEntered = 0
        val reports = checkout(clientToken, {
            putExtra(MerchantCheckoutActivity.EXTRA_NOL_PHONE, PHONE)
            putExtra(NfcAdapter.EXTRA_TAG, tag)
        }, done = { it == "Nol Pay cards of $PHONE: none" }, buyer = { host ->
            // The buyer first mistypes the texted OTP, then types it; then types the unlinking one.
            val asked = host.reports.count { it.contains("OTP sent to") } + host.reports.count { it.startsWith("Nol Pay error") }
            if (asked > otpsEntered) {
                // The server records each OTP it sends; second is the code itself, and last is the
                // one for the current request.
                val texted = server.nolPay.otpsSent.last().second
                // Only the first entry is wrong. It is "000000", or "111111" when "000000" happens
                // to be the code texted, so it never matches.
                host.enterOtp(if (otpsEntered > 0) texted else if (texted == "000000") "111111" else "000000")
                otpsEntered++
            }
        })
        assertEquals(
            listOf(
                "available payment methods: NOL_PAY", "Nol Pay: card held to the phone", "Nol Pay card read: 8010001234",
                "Nol Pay OTP sent to $PHONE", "Nol Pay error: nol-pay-sdk-error: Nol SDK encountered an error: [INVALID_OTP] The OTP is not the one sent",
                "Nol Pay card linked: 8010001234", "Nol Pay cards of $PHONE: 8010001234", "Nol Pay paying with 8010001234",
                "tokenization started: NOL_PAY", "creating the payment: NOL_PAY", "checkout completed", "Nol Pay payment done",
                "Nol Pay unlink OTP sent to $PHONE", "Nol Pay card unlinked: 8010001234", "Nol Pay cards of $PHONE: none",
            ),
            reports.drop(2).filter { !it.startsWith("OTP entered") }.map { it.substringBefore(": payment ") },
        )
        // The Nol Pay SDK got its secret from the payments API before its first call to its server.
        assertEquals("POST /nol-pay/sdk-secrets", server.requests.first { it.contains("nol") })
        // The Nol Pay payment is tokenized, created and sent on to the method's own payments
        // endpoint, and is later completed through the payment's complete call.
        assertTrue(server.requests.containsAll(listOf("POST /payment-instruments", "POST /payments", "POST /nol/payments")))
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/complete")) })
    }

    /**
     * The session offers only KLARNA, with the given amount. The category is the one the host
     * picks from those the SDK lists, and vault asks the host to vault instead of paying.
     */
    private fun payWithKlarna(category: String, amount: Int, vault: Boolean = false, done: (String) -> Boolean): List<String> {
        val session = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", amount).put("paymentMethods", JSONArray().put("KLARNA"))
        )
        return checkout(session.getString("clientToken"), {
            putExtra(MerchantCheckoutActivity.EXTRA_KLARNA_CATEGORY, category)
            putExtra(MerchantCheckoutActivity.EXTRA_KLARNA_VAULT, vault)
        }, done = done)
    }

    @Test
    fun paysWithKlarnaInTheChosenCategory() {
        // The filter keeps the method's own reports together with the SDK's tokenization and
        // creation lines, in order. The payment is created from the authorization-token
        // instrument.
        val reports = payWithKlarna("pay_later", 1250) { it.startsWith("checkout completed") }
        assertEquals(
            listOf(
                "klarna categories: pay_now, pay_later, pay_over_time", "klarna view shown: pay_later", "klarna authorized",
                "tokenization started: KLARNA", "creating the payment: KLARNA_AUTHORIZATION_TOKEN",
            ),
            reports.filter { it.startsWith("klarna") || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertTrue(server.requests.containsAll(listOf("POST /klarna/payment-sessions", "POST /payment-instruments", "POST /payments")))
        assertTrue(server.requests.any { it.matches(Regex("POST /klarna/sessions/.+/authorize")) })
    }

    @Test
    fun paysWithKlarnasPayNowOnceTheSessionIsFinalized() {
        // The pay_now category gets an extra step: after authorization the session is finalized
        // before tokenization.
        val reports = payWithKlarna("pay_now", 1250) { it.startsWith("checkout completed") }
        assertEquals(
            listOf("klarna authorized, finalizing", "klarna session finalized"),
            reports.filter { it.startsWith("klarna authorized") || it.startsWith("klarna session") },
        )
        assertTrue(reports.last().startsWith("checkout completed"))
        assertTrue(server.requests.contains("POST /klarna/payment-sessions/finalize"))
    }

    @Test
    fun vaultsKlarnaWithACustomerToken() {
        // When vaulting, the SDK lists only pay_later as a category, the run ends at tokenization,
        // and the instrument is a customer token.
        val reports = payWithKlarna("pay_later", 1250, vault = true) { it.startsWith("tokenized") }
        assertEquals("klarna categories: pay_later", reports.first { it.startsWith("klarna categories") })
        assertEquals("tokenized: KLARNA_CUSTOMER_TOKEN", reports.last())
        assertTrue(server.requests.contains("POST /klarna/customer-tokens"))
        // single().single() requires exactly one customer entry holding exactly one vaulted
        // instrument.
        val vaulted = server.vaultedInstruments.values.single().single()
        assertTrue(vaulted.getJSONObject("paymentInstrumentData").getString("klarnaCustomerToken").startsWith("klarna_ctok_"))
    }

    @Test
    fun aRefusedKlarnaAuthorizationIsReportedThroughTheListener() {
        // Only the amount differs from the paying test. The refusal ends the run before
        // tokenization, so no instrument is created.
        val reports = payWithKlarna("pay_later", 250_000) { false }
        assertEquals("failed: klarna-user-not-approved", errorIds(reports).last { it.startsWith("failed") })
        assertTrue(server.requests.none { it == "POST /payment-instruments" })
    }

    // ---- 3-D Secure ----

    /** The activities the SDK started, by class name, in order; each is driven as the system would. */
    private val startedActivities = mutableListOf<String>()
    /**
     * The controllers are kept so that a test can check, after the run, whether the 3DS screen
     * finished itself.
     */
    private val threeDsActivities = mutableListOf<ActivityController<ThreeDsActivity>>()

    /**
     * Each call takes at most one started intent from the shadow application and records its class
     * name. Only ThreeDsActivity is actually built and set up; any other started activity is
     * recorded but never runs.
     */
    private fun driveStartedActivities() {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        startedActivities += intent.component!!.className
        println("SDK started ${intent.component!!.shortClassName}")
        if (intent.component!!.className == ThreeDsActivity::class.java.name) {
            threeDsActivities += Robolectric.buildActivity(ThreeDsActivity::class.java, intent).setup()
        }
    }

    /**
     * Path segments that look like a tok_ id or a 36-character UUID become {id}, so "POST
     * /3ds/tok_ab12/auth" reads "POST /3ds/{id}/auth" and assertions do not depend on generated
     * ids.
     */
    private fun threeDsCalls() = server.requests.filter { it.startsWith("POST /3ds/") }
        .map { it.replace(Regex("/(tok_\\w+|[0-9a-f-]{36})"), "/{id}") }

    @Test
    fun aCardThatNeeds3dsIsAuthenticatedInThreeDsActivityAndPaid() {
        val reports = payByCard("4000000000001091") { it.startsWith("checkout completed") }
        // Exactly one activity, the 3DS screen, was started during the whole card payment.
        assertEquals(listOf(ThreeDsActivity::class.java.name), startedActivities)
        // The screen finishes itself once the challenge is over; the test never finishes it.
        assertTrue(threeDsActivities.single().get().isFinishing)
        // Authentication, the challenge at the ACS and the continue call happen once each, in this
        // order.
        assertEquals(listOf("POST /3ds/{id}/auth", "POST /3ds/acs/{id}", "POST /3ds/{id}/continue"), threeDsCalls())
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/.+/resume")) })
        // The payment is resumed directly after 3DS, without any status polling.
        assertTrue(server.requests.none { it.endsWith("/status") })
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
    }

    @Test
    fun aFailed3dsChallengeIsReportedToTheServerAndTheListener() {
        val reports = payByCard("4000000000001109") { false }
        assertEquals(listOf("POST /3ds/{id}/auth", "POST /3ds/acs/{id}", "POST /3ds/{id}/continue"), threeDsCalls())
        // The continue call carries the challenge's outcome, so the server's last authentication
        // holds the failure reason the SDK sent.
        assertEquals("CHALLENGE_FAILED", server.lastThreeDsAuthentication()?.optString("reasonCode"))
        assertEquals("failed: 3ds-challenge-failed", errorIds(reports).last { it.startsWith("failed") })
        // A failed challenge must never resume the payment.
        assertTrue(server.requests.none { it.endsWith("/resume") })
    }

    @Test
    fun aProtocolErrorOfTheAcsIsReportedToTheServerAndTheListener() {
        val reports = payByCard("4000000000001117") { false }
        // Same flow as the failed challenge, but the reason sent and the error reported are the
        // protocol-error ones.
        assertEquals("CHALLENGE_PROTOCOL_ERROR", server.lastThreeDsAuthentication()?.optString("reasonCode"))
        assertEquals("failed: 3ds-challenge-protocol-error", errorIds(reports).last { it.startsWith("failed") })
    }

    @Test
    fun a3dsSdkThatCantStartIsReportedToTheServerAndTheListener() {
        // An Amex card: the account's 3DS keys hold no certificate of its directory server.
        val reports = payByCard("378282246341091", cvv = "1234") { false }
        // The SDK could not start 3DS, so neither auth nor ACS calls happen; only continue reports
        // the failure to the server.
        assertEquals(listOf("POST /3ds/{id}/continue"), threeDsCalls())
        assertEquals("THREE_DS_SDK_INIT_FAILED", server.lastThreeDsAuthentication()?.optString("reasonCode"))
        assertEquals("failed: 3ds-sdk-init-failed", errorIds(reports).last { it.startsWith("failed") })
    }

    /**
     * Pays with a redirect method through the native-UI manager, as a buyer would: the SDK's screen
     * opens the method's page in the browser; the buyer follows its [link]: "Pay", which sends them
     * back by the deeplink, or "Cancel", and goes back to the app; with no link, the buyer closes the
     * SDK's screen instead. With [customTabs], the device's browser offers Custom Tabs, whose closing
     * the screen is told of by its result. What the screen and the browser did is printed with the
     * reports.
     */
    private fun payByRedirect(link: String?, customTabs: Boolean = false, done: (String) -> Boolean): Pair<List<String>, List<String>> {
        // All setup is on the Robolectric application, whose shadow package manager and
        // started-activity queue the step below reads.
        val app = RuntimeEnvironment.getApplication()
        // Registers one browser activity for http views and a Custom Tabs service in the same
        // package, so package-manager queries find a browser that supports Custom Tabs.
        if (customTabs) {
            val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" } }
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser)
            val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.browser"; name = "Tabs" } }
            shadowOf(app.packageManager).addResolveInfoForIntent(
                Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.example.browser"), service,
            )
        }
        // A method given as an object with implementationType WEB_REDIRECT; the session also
        // offers PAYMENT_CARD.
        val method = JSONObject().put("type", "ADYEN_SOFORT").put("implementationType", "WEB_REDIRECT")
        val token = clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put(method)))
        val seen = mutableListOf<String>()
        // Holds the SDK screen's controller across passes, because step is called once per loop
        // pass and each pass handles at most one started intent.
        var screen: ActivityController<HeadlessActivity>? = null
        // The first started intent is expected to be the SDK's HeadlessActivity, which is built
        // and kept. The next is the browser's view intent; the screen is then paused and stopped,
        // as when the browser covers it. screen!! throws if the browser intent comes first.
        val reports = checkout(token, { putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "ADYEN_SOFORT") }, done = done, step = {
            val started = shadowOf(app).nextStartedActivity ?: return@checkout
            if (started.component?.className == HeadlessActivity::class.java.name) {
                seen += "SDK screen started: HeadlessActivity"
                screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup()
                return@checkout
            }
            seen += "intent started: ${started.action} ${started.dataString}" + (started.`package`?.let { " in $it" } ?: "")
            screen!!.pause().stop()
            if (link == null) {
                seen += "SDK screen closed"
                screen!!.destroy()
                return@checkout
            }
            val page = browse(started.dataString!!)
            val path = Regex("href=\"([^\"]+)\" *>$link").find(page.second)!!.groupValues[1]
            val (location, text) = browse(server.baseUrl + path)
            seen += "page: $link" + (location?.let { ", sent back to $it" } ?: ": " + text.replace(Regex("<[^>]+>"), ""))
            location?.let {
                // Built the way a browser opens an app link: a view intent with the browsable
                // category, on the Location the page's link sent back.
                val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse(it)).addCategory(Intent.CATEGORY_BROWSABLE)
                // single() requires that exactly one activity of the app answers the deeplink; its
                // name is recorded so the test can check which one it is.
                val target = app.packageManager.queryIntentActivities(deeplink, 0).single().activityInfo.name
                seen += "deeplink opens $target"
                // The deeplink activity is built and set up directly, standing for the system
                // delivering the link.
                Robolectric.buildActivity(AsyncPaymentMethodDeeplinkActivity::class.java, deeplink).setup()
            }
            if (customTabs) shadowOf(screen!!.get()).receiveResult(started, Activity.RESULT_CANCELED, null)
            screen!!.restart().resume()
        })
        println("SDK screen and browser:")
        seen.forEach { println("  $it") }
        // The reports and the screen-and-browser lines are returned together, so a test can assert
        // on both.
        return reports to seen
    }

    /** GETs [url] as a browser, without following redirects: the Location it answers, and the page. */
    private fun browse(url: String): Pair<String?, String> {
        // Redirects are not followed, so a 3xx answer's Location header is returned instead of the
        // page it points to.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        // The body is read only below 300, because HttpURLConnection's input stream throws for
        // error codes. A redirect therefore yields its Location and an empty page.
        return connection.getHeaderField("Location") to (if (connection.responseCode < 300) connection.inputStream.bufferedReader().readText() else "")
    }

    @Test
    fun paysWithARedirectMethodThroughTheNativeUiManager() {
        // The "Pay" link leads back into the app, so the run ends with a completed checkout.
        val (reports, seen) = payByRedirect("Pay") { it.startsWith("checkout completed") }
        assertEquals(
            listOf("showing the payment method: ADYEN_SOFORT", "tokenization started: ADYEN_SOFORT", "creating the payment: ADYEN_SOFORT"),
            reports.filter { it.startsWith("showing") || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        assertEquals("SDK screen started: HeadlessActivity", seen[0])
        // The view intent opens the server's redirect page on the loopback address.
        assertTrue(seen[1].matches(Regex("intent started: android.intent.action.VIEW http://127.0.0.1:\\d+/redirect/\\S+")))
        assertTrue(seen[2].startsWith("page: Pay, sent back to primersdk://requestor."))
        assertEquals("deeplink opens " + AsyncPaymentMethodDeeplinkActivity::class.java.name, seen[3])
        // Keeps only the payment-related calls. The first is the instrument, the second the
        // payment, the last its resume, with status polls between them.
        val calls = server.requests.filter { it.startsWith("POST /pay") || it.contains("/status") || it.contains("/resume") }
        assertEquals("POST /payment-instruments", calls.first())
        assertTrue(calls[1] == "POST /payments" && calls.last().matches(Regex("POST /payments/\\S+/resume")))
        assertTrue(calls.any { it.matches(Regex("GET /payments/\\S+/status")) })
    }

    @Test
    fun aCancelledRedirectEndsInTheCancelError() {
        // The "Cancel" page answers with text instead of a redirect; its tags are stripped, so the
        // seen line holds only the sentence.
        val (reports, seen) = payByRedirect("Cancel", customTabs = true) { false }
        assertTrue(seen[1].startsWith("intent started: android.intent.action.VIEW http"))
        assertEquals("page: Cancel: Payment cancelled. You can close this page.", seen[2])
        assertEquals("failed: payment-cancelled", errorIds(reports).last { it.startsWith("failed") })
        // A cancelled redirect never polls or resumes the payment.
        assertTrue(server.requests.none { it.contains("/status") || it.contains("/resume") })
        // Closing the SDK's screen before the page is done cancels the payment method too.
        server.requests.size.let { before ->
            val (left, closed) = payByRedirect(null) { false }
            assertEquals("SDK screen closed", closed.last())
            assertEquals("failed: payment-cancelled", errorIds(left).last())
            assertTrue(server.requests.drop(before).none { it.startsWith("GET /redirect") || it.contains("/status") })
        }
    }

    // ---- the drop-in start ----

    /** Runs the host's drop-in start; returns the host and the sheet it opened (null if none). */
    private fun dropIn(clientToken: String): Pair<MerchantCheckoutActivity, CheckoutSheetActivity?> {
        // Same start as checkout, with the drop-in extra, but with no loop and no analytics wait.
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        // The host starts the sheet itself; when no activity was started, as with an expired
        // token, there is no sheet to build.
        val started = shadowOf(host).nextStartedActivity
            ?: return host to null
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, started).setup().get()
        // Waits until the sheet shows a button or the host reports a drop-in failure, bounded by
        // idleUntil's deadline.
        idleUntil { sheetText(sheet).any { it.startsWith("button") } || host.reports.any { it.startsWith("drop-in failed") } }
        return host to sheet
    }

    /**
     * Same 30-second bound as checkout. It returns silently at the deadline, leaving the caller's
     * assertions to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** What the sheet shows, read from its views: each group's surcharge label, each button's title, other texts. */
    private fun sheetText(sheet: CheckoutSheetActivity): List<String> {
        // Walks the visible view tree depth-first, skipping invisible views with all their
        // children. A group box yields its surcharge label. A view with the button-title id yields
        // a button line before the generic TextView case can match it, so a title never appears
        // twice. Any other non-empty TextView yields a text line.
        val lines = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            when {
                view is PaymentMethodButtonGroupBox -> lines += "group: " + (view.surchargeLabel?.text ?: "")
                view.id == R.id.payment_method_button_text -> lines += "button: " + (view as TextView).text
                view is TextView && view.text.isNotEmpty() -> lines += "text: " + view.text
            }
            // The group's surcharge label is not walked as a child, because the group line already
            // reports its text.
            if (view is ViewGroup) for (i in 0 until view.childCount) if (view.getChildAt(i) !== (view as? PaymentMethodButtonGroupBox)?.surchargeLabel) walk(view.getChildAt(i))
        }
        walk(sheet.window.decorView)
        return lines
    }

    /**
     * Pass null for sheet to print only the host's reports and the requests.
     */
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
        // Two methods carry a surcharge of 150 and two carry none. The expected sheet groups the
        // surcharged pair under "+€1.50" (150 on a 1250 EUR session shown as €12.50), PayPal under
        // an empty label, and the card under "Additional fees may apply".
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
        // findButton returns the title's parent, which is the view that takes the click.
        val twint = findButton(sheet, "Adyen Twint")
        twint.performClick()
        // After the tap the sheet switches to the method's loading state.
        idleUntil { sheetText(sheet).any { it.contains("loading") } }
        printDropIn(host, sheet)
        // The loading view replaces the whole list, so it is the sheet's only text.
        assertEquals(listOf("text: Adyen Twint: loading"), sheetText(sheet))
    }

    @Test
    fun theHeadlessListenerIsNotToldOfALaterDropInSession() {
        // A headless checkout followed by a drop-in start in the same test; the headless list must
        // keep exactly its three start lines after the drop-in session begins.
        val headless = checkout(clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD"))))
        val (host, _) = dropIn(clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYPAL"))))
        printDropIn(host, null)
        assertEquals(listOf(STARTING, "client session set up", "available payment methods: PAYMENT_CARD"), headless)
    }

    @Test
    fun primerDismissClosesTheSheetAndTellsTheListener() {
        val (host, sheet) = dropIn(clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD"))))
        // Dismissed through the SDK's own instance; a single idle then runs the posted sheet
        // closing and the listener call.
        Primer.instance.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        printDropIn(host, null)
        assertTrue(sheet!!.isFinishing)
        // Exactly the start line and the dismissal report; nothing else reaches the host.
        assertEquals(listOf(DROP_IN, "drop-in dismissed"), host.reports)
    }

    @Test
    fun dropInWithAnExpiredTokenTellsTheListenerAndOpensNoSheet() {
        val (host, sheet) = dropIn(clientToken(JSONObject().put("expiresInSeconds", -60)))
        // dropIn returns at once when no sheet started, so this waits for the failure report that
        // follows the start line.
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
        // The container is set by the drop-in start, and !! throws if it is not. The resolver is
        // the one the SDK uses after tokenization.
        val resolver = DependencyRegistry.container!!.resolve<PostTokenizationEventResolver>()
        // Runs off the main thread so that idleUntil can keep running the main looper while the
        // resolver works. The token id matches the instrument placed on the server above.
        CoroutineScope(Dispatchers.IO).launch { resolver.resolve(PrimerPaymentMethodTokenData("card-4242", "PAYMENT_CARD")) }
        idleUntil { host.reports.any { it.startsWith("drop-in checkout completed") } }
        printDropIn(host, sheet)
        assertTrue(host.reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        // After success the sheet shows only its completion text.
        assertEquals(listOf("text: Payment completed"), sheetText(sheet!!))
    }

    @Test
    fun aDropInWhoseServerCantBeReachedShowsTheErrorScreenAndTellsTheListener() {
        val clientToken = clientToken(JSONObject())
        // Stopped after the token is created, so the drop-in start cannot reach the server; the
        // sheet still opens and shows the error.
        server.stop()
        val (host, sheet) = dropIn(clientToken)
        printDropIn(host, sheet)
        assertEquals(listOf(DROP_IN, "drop-in failed: connectivity-error"), errorIds(host.reports))
        assertTrue(sheetText(sheet!!).single().startsWith("text: A network error occurred"))
    }

    /**
     * Depth-first, the first match wins, and its parent is returned; !! throws when no button has
     * that title.
     */
    private fun findButton(sheet: CheckoutSheetActivity, title: String): View {
        fun find(view: View): View? = when {
            view.id == R.id.payment_method_button_text && (view as TextView).text == title -> view.parent as View
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(sheet.window.decorView)!!
    }

    // ---- bank-issuer methods (iDEAL, Dotpay) through the headless bank component ----

    /**
     * Pays with the bank-issuer method [type] through the host's bank component, searching [search]
     * and choosing [bankId]; on the method's page, the buyer pays and comes back by the deeplink.
     */
    private fun payWithBank(type: String, bankId: String, search: String? = null, done: (String) -> Boolean): List<String> {
        // Same pattern as payByRedirect, without Custom Tabs or recording: the SDK's screen is
        // built, then the page's "Pay" link is followed and its Location delivered as the
        // deeplink.
        val app = RuntimeEnvironment.getApplication()
        val method = JSONObject().put("type", type).put("implementationType", "WEB_REDIRECT")
        val token = clientToken(JSONObject().put("paymentMethods", JSONArray().put("PAYMENT_CARD").put(method)))
        var screen: ActivityController<HeadlessActivity>? = null
        // The search extra is added only when search is non-null, so without it the host searches
        // nothing.
        val extras: Intent.() -> Unit = {
            putExtra(MerchantCheckoutActivity.EXTRA_BANK_METHOD, type).putExtra(MerchantCheckoutActivity.EXTRA_BANK_ID, bankId)
            search?.let { putExtra(MerchantCheckoutActivity.EXTRA_BANK_SEARCH, it) }
        }
        return checkout(token, extras, done = done, step = {
            val started = shadowOf(app).nextStartedActivity ?: return@checkout
            if (started.component?.className == HeadlessActivity::class.java.name) {
                // Kept for the later pass that handles the browser intent; screen!! there throws
                // if the browser intent arrives first.
                screen = Robolectric.buildActivity(HeadlessActivity::class.java, started).setup()
                return@checkout
            }
            screen!!.pause().stop()
            val path = Regex("href=\"([^\"]+)\" *>Pay").find(browse(started.dataString!!).second)!!.groupValues[1]
            val back = Intent(Intent.ACTION_VIEW, Uri.parse(browse(server.baseUrl + path).first)).addCategory(Intent.CATEGORY_BROWSABLE)
            Robolectric.buildActivity(AsyncPaymentMethodDeeplinkActivity::class.java, back).setup()
            screen!!.restart().resume()
        })
    }

    @Test
    fun paysWithIdealThroughTheBankComponentAfterASearch() {
        // The search narrows the list to one bank before the id is chosen.
        val reports = payWithBank("ADYEN_IDEAL", "0721", search = "ing") { it.startsWith("checkout completed") }
        assertEquals(
            listOf(
                "banks: ABN AMRO, ASN Bank, bunq, ING Bank, Rabobank, Regiobank, SNS Bank, Test Issuer, Triodos Bank",
                "banks matching 'ing': ING Bank",
                "bank chosen: '0721'",
                "bank validation: valid",
                "tokenization started: ADYEN_IDEAL",
                "creating the payment: ADYEN_IDEAL",
            ),
            // The loading step may be replaced by the list before the host collects it.
            reports.filter { it.startsWith("bank") && it != "banks loading" || it.startsWith("tokenization") || it.startsWith("creating") },
        )
        assertTrue(reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        // indexOf gives -1 when a request is missing, so the checks need the bank list's RPC call
        // to be present and to come before tokenization.
        val rpc = server.requests.indexOf("POST /rpc")
        assertTrue(rpc >= 0 && rpc < server.requests.indexOf("POST /payment-instruments"))
        assertTrue(server.requests.any { it.matches(Regex("POST /payments/\\S+/resume")) })
    }

    @Test
    fun anEmptyOrUnknownBankIsTheComponentsValidationError() {
        // Each id is a separate full checkout on the same server, so requests from all three runs
        // accumulate. The final check covers every run, and no run may tokenize.
        for (id in listOf("", "9999", "0771")) {
            val reports = payWithBank("ADYEN_IDEAL", id) { it.startsWith("bank validation") }
            // Only the empty id gets the blank message; any unknown id gets the unsupported-bank
            // message.
            val expected = if (id.isEmpty()) "Bank id cannot be blank." else "Bank id doesn't belong to any of the supported banks."
            assertEquals("bank validation: invalid-bank-id: $expected", reports.last())
        }
        assertTrue(server.requests.none { it == "POST /payment-instruments" })
    }

    @Test
    fun aBankListTheServerRefusesReachesOnFailed() {
        // The default locale is switched for this run only and restored in finally, so later tests
        // in the same JVM keep theirs.
        val locale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale.FRANCE)
        try {
            val reports = payWithBank("ADYEN_DOTPAY", "73") { false }
            // The failure must come right after the loading report, so the host never lists any
            // banks.
            assertEquals("banks loading", reports[reports.size - 2])
            assertTrue(reports.last(), reports.last().startsWith("failed: "))
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    /**
     * Keeps at most the first two ": " segments: "failed: payment-failed: details" becomes
     * "failed: payment-failed", while a report with fewer segments stays unchanged.
     */
    private fun errorIds(reports: List<String>) = reports.map { it.split(": ").take(2).joinToString(": ") }

    /**
     * Adds EUR and 1250 to the given object, which put changes in place, then creates the session
     * on the server and returns its token.
     */
    private fun clientToken(session: JSONObject): String =
        server.createClientSession(session.put("currencyCode", "EUR").put("amount", 1250)).getString("clientToken")

    /**
     * STARTING and DROP_IN are the host's first report for each kind of start, and PHONE is the
     * number given to the host for the Nol Pay run.
     */
    private companion object {
        const val STARTING = "starting the SDK's headless checkout"
        const val PHONE = "+971501234567"
        const val DROP_IN = "starting the SDK's drop-in checkout"
    }
}
