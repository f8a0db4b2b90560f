/*
 * Drives GooglePayNavigator with a real Robolectric activity and checks what arrives in that
 * activity's onActivityResult. pay() builds and starts a Host, has the navigator open the sheet
 * with fixed launcher params, runs the main looper, and returns the result code and intent that
 * Host captured. The system property set in the cancel test selects the cancelled outcome.
 * tearDown clears it so that it cannot leak into the other test.
 */
package io.primer.android.googlepay

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import com.google.android.gms.wallet.PaymentData
import io.primer.android.googlepay.implementation.composer.ui.navigation.GooglePayNavigator
import io.primer.android.googlepay.implementation.composer.ui.navigation.launcher.GooglePayActivityLauncherParams
import io.primer.android.internal.LogReporter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The Google Pay navigator shows the sheet through the facade; its outcome reaches the activity. */
@RunWith(RobolectricTestRunner::class)
class GooglePaySheetTest {
    /**
     * Host records a result only when it carries the facade's Google Pay request code. Any other
     * result leaves `result` null, and pay() then returns null.
     */
    class Host : Activity() {
        var result: Pair<Int, Intent?>? = null
        @Deprecated("Google Pay's AutoResolveHelper answers here")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == GooglePayFacade.GOOGLE_PAY_REQUEST_CODE) result = resultCode to data
        }
    }

    private val logs = object : LogReporter {
        override fun debug(message: String) = Unit
        override fun info(message: String) = Unit
        override fun warn(message: String, throwable: Throwable?) = Unit
        override fun error(message: String, throwable: Throwable?) = Unit
    }

    /**
     * This launcher ignores every intent passed to launch, so these tests read outcomes only from
     * Host.
     */
    private val launcher = object : ActivityResultLauncher<Intent>() {
        override fun launch(input: Intent, options: ActivityOptionsCompat?) = Unit
        override fun unregister() = Unit
        override fun getContract(): ActivityResultContract<Intent, *> =
            ActivityResultContracts.StartActivityForResult()
    }

    /**
     * "merchant-7" and "12.50" are the values the first test expects back as gatewayMerchantId and
     * total in the token. MASTERCARD, the first listed network, is the network it expects.
     */
    private val params = GooglePayActivityLauncherParams(
        "GOOGLE_PAY", 3, "merchant-7", "Shop", "12.50", "GB", "GBP", listOf("MASTERCARD", "VISA"),
        listOf("PAN_ONLY", "CRYPTOGRAM_3DS"), false, null, null, false, true
    )

    @After
    fun tearDown() {
        System.clearProperty("com.google.android.gms.wallet.sheet")
    }

    private fun pay(): Pair<Int, Intent?>? {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        GooglePayNavigator(host, logs, launcher, GooglePayFacadeFactory()).navigate(params)
        // Runs the main looper's pending work so that a result posted during navigate reaches
        // onActivityResult before host.result is read.
        ShadowLooper.idleMainLooper()
        return host.result
    }

    @Test
    fun theSheetsPaymentDataCarriesTheGatewayMerchantAndTotal() {
        // The `!!` fails the test with a NullPointerException when no result with the Google Pay
        // request code arrived.
        val (code, data) = pay()!!
        assertEquals(Activity.RESULT_OK, code)
        // The token inside tokenizationData is itself a JSON string, so it has to be parsed a
        // second time to reach its fields.
        val json = JSONObject(PaymentData.getFromIntent(data!!)!!.toJson())
        val token = JSONObject(
            json.getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")
        )
        assertEquals("merchant-7", token.getString("gatewayMerchantId"))
        assertEquals("12.50", token.getString("total"))
        assertEquals("MASTERCARD", token.getString("network"))
        assertEquals("buyer@example.com", json.getString("email"))
    }

    @Test
    fun aCancelledSheetAnswersCancelledWithoutData() {
        // Set before pay() so that the sheet started inside it answers cancelled; tearDown clears
        // it again.
        System.setProperty("com.google.android.gms.wallet.sheet", "cancel")
        val (code, data) = pay()!!
        assertEquals(Activity.RESULT_CANCELED, code)
        assertNull(data)
    }
}
