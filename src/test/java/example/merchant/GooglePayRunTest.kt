/*
 * Runs the example host's checkout under Robolectric against a PaymentsApiServer and checks Google
 * Pay from end to end: whether it is offered, paying through the SDK's screen or the drop-in
 * sheet, 3-D Secure, a cancelled sheet and a refused session. Each test creates a session on the
 * server and starts MerchantCheckoutActivity with its client token. It then drives the main looper
 * and builds each activity the SDK starts, until a host report matches the test's predicate.
 * Google Play services look installed only after installPlayServices registers packages with
 * Robolectric's package manager, so tests call it before checkout. Two system properties steer
 * each run and are cleared afterwards.
 */
package example.merchant

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import com.google.android.gms.common.GoogleApiAvailability
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.threeds.ui.ThreeDsActivity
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import stubs.paymentsapi.PaymentsApiServer

/**
 * Google Pay from the example host against the payments API stand-in and Google Pay's stand-in:
 * offered only when the device's Play services and wallet are ready, paid through the native-UI
 * manager's screen (Google's sheet, its payment data tokenized and paid, 3-D Secure when the card
 * needs it), a cancelled sheet and a session Google Pay's rules refuse.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePayRunTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * tearDown stops.
     */
    private val server = PaymentsApiServer().start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Short class names of the activities the SDK started, in start order; tests compare the whole
     * list, so an extra or missing start fails them.
     */
    private val started = mutableListOf<String>()

    @After
    fun tearDown() {
        server.stop()
        // Without clearing them, a property set by one test would still be set for later tests in
        // the same JVM.
        System.clearProperty("com.google.android.gms.wallet.sheet")
        System.clearProperty("com.google.android.gms.wallet.last4")
    }

    /**
     * The device's Google Play services (a device): the app installed, signed with a certificate
     * that play-services-basement itself accepts as Google's, at the version the SDK was built with.
     */
    private fun installPlayServices() {
        // Reads the certificate list by reflection from play-services-basement itself, so the
        // installed packages carry exactly the certificate its own check compares against; the
        // first entry's bytes become the signature.
        val googleCertificate = Class.forName("com.google.android.gms.common.zzn").getDeclaredField("zzb")
            .apply { isAccessible = true }.get(null) as List<*>
        val signature = Signature(googleCertificate[0] as ByteArray)
        // SigningInfo has no public constructor, so Robolectric creates it and its shadow is given
        // the signature.
        val signingInfo = Shadow.newInstanceOf(SigningInfo::class.java)
        (Shadow.extract(signingInfo) as ShadowSigningInfo).setSignatures(arrayOf(signature))
        for (name in listOf("com.android.vending", "com.google.android.gms")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                this.signingInfo = signingInfo
                // Set alongside signingInfo so that code reading either the deprecated signatures
                // field or signingInfo finds the same certificate.
                @Suppress("DEPRECATION")
                signatures = arrayOf(signature)
                @Suppress("DEPRECATION")
                versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                // The build-time version code gives the availability check a version at least as
                // new as the one it requires.
                longVersionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE.toLong()
                applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
            })
        }
    }

    /** Starts the host on a session offering cards and Google Pay; with [pay] it pays with Google Pay. */
    private fun checkout(pay: Boolean, session: (String) -> Unit = {}, dropIn: Boolean = false, done: (String) -> Boolean): List<String> {
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        // Creates a session for 1250 in GBP for GB that offers cards and Google Pay with a
        // merchantId; the server's reply carries the session id and client token used below.
        val created = server.createClientSession(
            JSONObject().put("currencyCode", "GBP").put("amount", 1250).put("order", JSONObject().put("countryCode", "GB"))
                .put("paymentMethods", JSONArray().put("PAYMENT_CARD")
                    .put(JSONObject().put("type", "GOOGLE_PAY").put("options", JSONObject().put("merchantId", "merchant-7"))))
        )
        // Runs before the host starts, so a test can change the stored session before the SDK
        // fetches it.
        session(created.getString("clientSessionId"))
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, created.getString("clientToken"))
        if (pay) intent.putExtra(MerchantCheckoutActivity.EXTRA_REDIRECT_METHOD, "GOOGLE_PAY")
        intent.putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, dropIn)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        // The drop-in's sheet: the buyer taps its Google Pay button once it shows.
        if (dropIn) shadowOf(host).nextStartedActivity?.let { sheet ->
            started += sheet.component!!.shortClassName
            tapGooglePay(Robolectric.buildActivity(CheckoutSheetActivity::class.java, sheet).setup().get())
        }
        // Polls for up to 10 seconds; on timeout the loop just ends and the reports so far are
        // returned, so the test's assertion on the last report fails with that report as its
        // message.
        val until = System.currentTimeMillis() + 10_000
        while (host.reports.none(done) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each activity started from the application is recorded, but only HeadlessActivity
            // and ThreeDsActivity are built and run; any other is only listed.
            shadowOf(app).nextStartedActivity?.let { next ->
                started += next.component!!.shortClassName
                when (next.component!!.className) {
                    HeadlessActivity::class.java.name -> Robolectric.buildActivity(HeadlessActivity::class.java, next).setup()
                    ThreeDsActivity::class.java.name -> Robolectric.buildActivity(ThreeDsActivity::class.java, next).setup()
                }
            }
            // Gives background work, such as HTTP calls to the server, time to run between looper
            // passes.
            Thread.sleep(20)
        }
        println("Example host (what it did and what the SDK told it):")
        host.reports.forEach { println("  $it") }
        println("SDK started: $started")
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return host.reports
    }

    private fun tapGooglePay(sheet: CheckoutSheetActivity) {
        // Depth-first search of the view tree for the payment method label that reads Google Pay;
        // its parent is returned because the label sits inside the button that takes the click.
        fun find(view: View): View? = when {
            view.id == R.id.payment_method_button_text && (view as TextView).text == "Google Pay" -> view.parent as View
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val until = System.currentTimeMillis() + 10_000
        // The button appears only after the sheet has loaded its methods, so the looper is idled
        // for up to 10 seconds until it shows.
        while (find(sheet.window.decorView) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the button never appeared, the non-null assertion throws and the test fails here.
        find(sheet.window.decorView)!!.performClick()
    }

    @Test
    fun theDropInsGooglePayButtonPays() {
        installPlayServices()
        // The predicate skips the host's own "starting the SDK's drop-in checkout" report, which
        // also begins with "drop-in", so the loop waits for the drop-in's outcome instead.
        val reports = checkout(pay = false, dropIn = true) { it.startsWith("drop-in") && it != "starting the SDK's drop-in checkout" }
        assertTrue(reports.last(), reports.last().matches(Regex("drop-in checkout completed: payment \\S+ SUCCESS")))
        assertEquals(listOf(".CheckoutSheetActivity", ".components.ui.activity.HeadlessActivity"), started)
    }

    @Test
    fun googlePayIsOfferedOnlyWhenPlayServicesAndTheWalletAreReady() {
        // Before installPlayServices runs, only cards are listed; the same server then serves the
        // second checkout.
        val without = checkout(pay = false) { it.startsWith("available payment methods") }
        assertTrue(without.contains("available payment methods: PAYMENT_CARD"))
        installPlayServices()
        val with = checkout(pay = false) { it.startsWith("available payment methods") }
        assertTrue(with.contains("available payment methods: PAYMENT_CARD, GOOGLE_PAY"))
    }

    @Test
    fun theSheetsPaymentDataIsTokenizedAndPaid() {
        installPlayServices()
        val reports = checkout(pay = true) { it.startsWith("checkout completed") || it.startsWith("failed") }
        assertTrue(reports.contains("tokenization started: GOOGLE_PAY"))
        assertTrue(reports.last(), reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
        // Only the SDK's screen may have been started through the application, and no
        // ThreeDsActivity.
        assertEquals(listOf(".components.ui.activity.HeadlessActivity"), started)
    }

    @Test
    fun aCardThatNeeds3dsIsAuthenticatedInThreeDsActivityAndPaid() {
        installPlayServices()
        // With this property set, the test expects the payment to need 3-D Secure: ThreeDsActivity
        // starts after HeadlessActivity, and the server receives a POST under /3ds/.
        System.setProperty("com.google.android.gms.wallet.last4", "1091")
        val reports = checkout(pay = true) { it.startsWith("checkout completed") || it.startsWith("failed") }
        assertEquals(listOf(".components.ui.activity.HeadlessActivity", ".threeds.ui.ThreeDsActivity"), started)
        assertTrue(server.requests.any { it.startsWith("POST /3ds/") })
        assertTrue(reports.last(), reports.last().matches(Regex("checkout completed: payment \\S+ SUCCESS")))
    }

    @Test
    fun aCancelledSheetEndsInTheCancelError() {
        installPlayServices()
        // With this property set to cancel, the run must end in payment-cancelled, and nothing may
        // be posted to /payment-instruments.
        System.setProperty("com.google.android.gms.wallet.sheet", "cancel")
        val reports = checkout(pay = true) { it.startsWith("checkout completed") || it.startsWith("failed") }
        assertTrue(reports.last(), reports.last().startsWith("failed: payment-cancelled"))
        assertTrue(server.requests.none { it == "POST /payment-instruments" })
    }

    @Test
    fun googlePaysRulesRefuseASessionWithoutItsCurrency() {
        installPlayServices()
        // Removes currencyCode from the stored session's order after the session is created and
        // before the host starts, so the SDK fetches a session without it.
        val reports = checkout(pay = true, session = { id ->
            server.session(id)!!.clientSession.getJSONObject("order").remove("currencyCode")
        }) { it.startsWith("checkout completed") || it.startsWith("failed") }
        assertTrue(reports.last(), reports.last().startsWith("failed: invalid-value"))
        assertTrue(reports.last(), reports.last().contains("CURRENCY"))
        assertTrue(server.requests.none { it == "POST /payment-instruments" })
    }
}
