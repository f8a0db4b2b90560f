/*
 * Checks which payment-method buttons on the drop-in sheet show a logo. A session offers PAYPAL
 * and ADYEN_SOFORT as objects with "icon" set and PAYMENT_CARD as a bare string; the host starts
 * in drop-in mode, and the sheet it started is built and polled until two buttons carry a loaded
 * bitmap. buttons walks the view tree and describes each type-tagged view by its icon's bitmap
 * size or its text, and the server's request log confirms the two icon fetches.
 */
package example.merchant

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The drop-in sheet's payment-method logos, from the example host's drop-in start: a method whose display
 * metadata has an icon URL gets the image button, whose logo the SDK's image loader fetches and shows; one
 * without keeps its text.
 */
@RunWith(RobolectricTestRunner::class)
class DropInLogosRunTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theSheetsButtonsShowTheirMethodsLogos() {
        val app = RuntimeEnvironment.getApplication()
        val methods = JSONArray().put(JSONObject().put("type", "PAYPAL").put("icon", true))
            .put(JSONObject().put("type", "ADYEN_SOFORT").put("icon", true)).put("PAYMENT_CARD")
        val token = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("paymentMethods", methods))
            .getString("clientToken")
        val intent = Intent(app, MerchantCheckoutActivity::class.java)
            .putExtra(MerchantCheckoutActivity.EXTRA_CLIENT_TOKEN, token)
            .putExtra(MerchantCheckoutActivity.EXTRA_DROP_IN, true)
        val host = Robolectric.buildActivity(MerchantCheckoutActivity::class.java, intent).setup().get()
        val sheet = Robolectric.buildActivity(CheckoutSheetActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val until = System.currentTimeMillis() + 30_000
        // ": logo" is in "PAYPAL: logo 48x24" but not in "PAYPAL: no logo", so the loop waits for
        // two bitmaps actually loaded, for up to 30 seconds.
        while (buttons(sheet.window.decorView).count { it.contains(": logo") } < 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val shown = buttons(sheet.window.decorView)
        println("The SDK's sheet shows:")
        shown.forEach { println("  $it") }
        println("Payments API received:")
        server.requests.forEach { println("  $it") }
        assertEquals(listOf("PAYPAL: logo 48x24", "ADYEN_SOFORT: logo 48x24", "PAYMENT_CARD: text Payment Card"), shown)
        // Only /assets/ requests are compared, and sorted, since the two icon fetches can reach
        // the server in either order.
        assertEquals(
            listOf("GET /assets/icons/ADYEN_SOFORT/colored.png", "GET /assets/icons/PAYPAL/colored.png"),
            server.requests.filter { it.contains("/assets/") }.sorted(),
        )
    }

    /** Each payment-method button (tagged with its type): the size of the logo it shows, or its text. */
    private fun buttons(view: View): List<String> {
        // Views without a String tag are not buttons and fall through to the recursion below.
        val type = view.tag as? String
        // findViewById also matches the view itself and searches its descendants, so a tagged
        // container finds its icon child.
        val icon = view.findViewById<ImageView>(R.id.payment_method_icon)
        val text = view.findViewById<TextView>(R.id.payment_method_button_text)
        return when {
            // An icon is checked before text, and a matched button stops the descent, so each
            // button yields one line.
            type != null && icon != null ->
                listOf("$type: " + ((icon.drawable as? BitmapDrawable)?.bitmap?.let { "logo ${it.width}x${it.height}" } ?: "no logo"))
            type != null && text != null -> listOf("$type: text ${text.text}")
            view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
