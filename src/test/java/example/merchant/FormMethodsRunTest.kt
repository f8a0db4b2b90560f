package example.merchant

import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import io.primer.android.analytics.AnalyticsInitializer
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
import stubs.paymentsapi.PaymentsApiServer

/**
 * Runs the example host against the payments API stand-in with the form payment methods: the
 * buyer types a phone number (MB WAY) or a BLIK code into the raw-data manager, then confirms the
 * payment in the other app (the stand-in is told so); prints what the host was told and the calls.
 */
@RunWith(RobolectricTestRunner::class)
class FormMethodsRunTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    private fun payByForm(type: String, value: String): List<String> {
        val methods = JSONArray().put(JSONObject().put("type", "ADYEN_MBWAY")).put(JSONObject().put("type", "ADYEN_BLIK"))
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("paymentMethods", methods)
        ).getString("clientToken")
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(AnalyticsInitializer::class.java)
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, clientToken)
            .putExtra(MerchantCheckoutActivity.EXTRA_FORM_METHOD, type)
            .putExtra(MerchantCheckoutActivity.EXTRA_FORM_VALUE, value)
        val activity = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val until = System.currentTimeMillis() + 30_000
        var confirmed = false
        while (activity.reports.none { it.startsWith("checkout completed") || it.startsWith("failed") } &&
            System.currentTimeMillis() < until
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            // The buyer confirms in the app once the payment has waited for it through three status polls.
            val waiting = server.formMethods.awaitingPayments().firstOrNull()
            if (!confirmed && waiting != null && server.requests.count { it.endsWith("/status") } >= 3) {
                assertTrue(activity.reports.none { it.startsWith("checkout completed") })
                val c = URL("${server.baseUrl}/form-methods/payments/$waiting/confirm").openConnection() as HttpURLConnection
                c.requestMethod = "POST"
                assertEquals(200, c.responseCode)
                confirmed = true
            }
            Thread.sleep(20)
        }
        println("Example host (what it did and what the SDK told it):")
        activity.reports.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        return activity.reports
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
}
