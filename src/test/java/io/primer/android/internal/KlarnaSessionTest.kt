/*
 * Starts the headless checkout against a local payments API server with a client session that
 * offers only Klarna, waits for the payment methods to load, then resolves the Klarna session
 * repository from the SDK's dependency container. Sessions are created for the checkout and vault
 * intents, and the request the server recorded for each session id shows what the SDK sent. One
 * test drives the payment category layout inside a Robolectric activity. The server and the global
 * configuration cache are shared state, so tearDown stops one and clears the other after every
 * test.
 */
package io.primer.android.internal

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaPaymentCategory
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaSession
import io.primer.android.data.settings.PrimerKlarnaOptions
import io.primer.android.data.settings.PrimerPaymentMethodOptions
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.ui.fragments.klarna.components.KlarnaPaymentCategoryLayout
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The Klarna sessions the SDK creates from the checkout's settings, from the headless start against
 * the payments API stand-in, and the category view that shows their categories.
 */
@RunWith(RobolectricTestRunner::class)
class KlarnaSessionTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server, which
     * tearDown stops.
     */
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() {
        // Clears the cached configuration so that the next test's start fetches its own session
        // instead of reusing this one's.
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    /**
     * Creates a session in the given currency with a German order and a billing address for the
     * customer. The recurring description is passed through the Klarna options and only appears in
     * vault requests. The checkout's start reports through the main looper, which Robolectric does
     * not run while the test thread waits, so the loop below pumps it.
     */
    private fun start(currency: String, lineItems: JSONArray): KlarnaSessionRepository {
        val session = server.createClientSession(
            JSONObject().put("currencyCode", currency).put("paymentMethods", JSONArray().put("KLARNA"))
                .put("order", JSONObject().put("countryCode", "DE").put("lineItems", lineItems))
                .put("customer", JSONObject().put("emailAddress", "buyer@example.com")
                    .put("billingAddress", JSONObject().put("city", "Berlin").put("countryCode", "DE")))
        )
        var setUp = false
        val settings = PrimerSettings(
            paymentMethodOptions = PrimerPaymentMethodOptions(klarnaOptions = PrimerKlarnaOptions("Monthly box"))
        )
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), session.getString("clientToken"), settings,
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
                    setUp = true
                }

                // Failures are ignored here; a failed start only shows up as the wait timing out
                // and the container lookup or later assertions failing.
                override fun onFailed(error: io.primer.android.domain.error.models.PrimerError) = Unit
            },
        )
        // Waits at most 30 s; the loop ends quietly on timeout.
        val until = System.currentTimeMillis() + 30_000
        while (!setUp && System.currentTimeMillis() < until) {
            // idle runs the tasks already posted to the main thread, and the sleep leaves time for
            // background work to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The type to resolve is inferred from the return type. The container is only set once
        // start has registered it, so the !! throws if setup never completed.
        return DependencyRegistry.container!!.resolve()
    }

    /**
     * Android's org.json drops a key when it is put with a null value, so a null description
     * leaves the item with no description key at all.
     */
    private fun item(description: String?, amount: Int, quantity: Int) =
        JSONObject().put("description", description).put("amount", amount).put("quantity", quantity)

    @Test
    fun checkoutSessionsCarryTheOrderAndVaultSessionsTheRecurringDescription() {
        // Two socks at 500 plus one hat at 1500 give the 2500 total checked below.
        val repository = start("EUR", JSONArray().put(item("Socks", 500, 2)).put(item("Hat", 1500, 1)))

        // The checkout intent offers three categories, in this order.
        val checkout = runBlocking { repository.createKlarnaSession(null, PrimerSessionIntent.CHECKOUT) }.getOrThrow()
        assertEquals(listOf("pay_now", "pay_later", "pay_over_time"), checkout.availableCategories.map { it.identifier })
        // The server records each session request's body by session id; !! fails if no request was
        // recorded for this id.
        val order = server.klarnaSessionRequest(checkout.sessionId)!!
        assertEquals(2500, order.getInt("totalAmount"))
        assertEquals(listOf("Socks" to 2, "Hat" to 1), order.getJSONArray("orderItems").let { items ->
            (0 until items.length()).map { items.getJSONObject(it).let { i -> i.getString("name") to i.getInt("quantity") } }
        })
        assertEquals("Berlin", order.getJSONObject("billingAddress").getString("city"))
        // The customer's email appears inside billingAddress next to the city.
        assertEquals("buyer@example.com", order.getJSONObject("billingAddress").getString("email"))
        assertEquals("DE", order.getJSONObject("localeData").getString("countryCode"))

        // The vault intent offers only one category. Its request carries the recurring description
        // from the settings and no order items.
        val vault = runBlocking { repository.createKlarnaSession(null, PrimerSessionIntent.VAULT) }.getOrThrow()
        assertEquals(listOf("pay_later"), vault.availableCategories.map { it.identifier })
        val recurring = server.klarnaSessionRequest(vault.sessionId)!!
        assertEquals("Monthly box", recurring.getString("description"))
        assertFalse(recurring.has("orderItems"))
    }

    @Test
    fun aSessionTheApiRefusesFailsWithThePaymentMethodsError() {
        // The server refuses this currency, and the API's error code comes back unchanged on a
        // PaymentMethodException tagged with the Klarna type. Any other error type fails the cast.
        val repository = start("JPY", JSONArray().put(item("Tea", 1200, 1)))
        val error = runBlocking { repository.createKlarnaSession(null, PrimerSessionIntent.CHECKOUT) }.exceptionOrNull()
        assertEquals("UnsupportedCurrency", (error as PaymentMethodException).errorCode)
        assertEquals(PaymentMethodType.KLARNA, error.paymentMethodType)
    }

    @Test
    fun anOrderLineWithoutDescriptionFailsBeforeAnySessionIsAskedFor() {
        // The missing description fails with the key for order line item descriptions, and no POST
        // under /klarna/ is recorded, so this check runs before any session request is sent.
        val repository = start("EUR", JSONArray().put(item(null, 1200, 1)))
        val error = runBlocking { repository.createKlarnaSession(null, PrimerSessionIntent.CHECKOUT) }.exceptionOrNull()
        assertEquals(RequiredValueKey.ORDER_LINE_ITEM_DESCRIPTION, (error as IllegalValueException).key)
        assertTrue(server.requests.none { it.startsWith("POST /klarna/") })
    }

    @Test
    fun theCategoryViewShowsTheSessionsCategoriesWithKlarnasViewUnderTheChosenOne() {
        val session: KlarnaSession = runBlocking {
            start("EUR", JSONArray().put(item("Socks", 500, 2))).createKlarnaSession(null, PrimerSessionIntent.CHECKOUT)
        }.getOrThrow()
        // setup drives the activity to resumed, so the views added below are attached and laid
        // out.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = KlarnaPaymentCategoryLayout(activity)
        val dummyContainer = FrameLayout(activity)
        // The layout and the dummy container both sit in the content view, so both get measured.
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(layout)
            addView(dummyContainer)
        })
        // Holds the supplied view while it is first laid out, before it moves under its category.
        layout.dummyKlarnaPaymentViewContainer = dummyContainer
        val picked = mutableListOf<KlarnaPaymentCategory>()
        layout.onItemSelectedListener = { picked += it }
        val klarnaView = TextView(activity).apply { text = "Klarna: pay later" }

        // The preselection is matched by its identifier, which is the second category's.
        layout.setPaymentCategories(session.availableCategories, SelectedKlarnaPaymentCategory("pay_later", "Pay later", "", klarnaView))
        // Each child of the layout is a row whose first child is the radio button; the row's
        // second child receives the supplied view later.
        val radios = (0 until layout.childCount).map { (layout.getChildAt(it) as LinearLayout).getChildAt(0) as RadioButton }
        // Labels are display names and not identifiers: the pay_over_time category is shown as
        // "Financing".
        assertEquals(listOf("Pay now", "Pay later", "Financing"), radios.map { it.text.toString() })
        assertEquals(listOf(false, true, false), radios.map { it.isChecked })

        // Laid out first in the dummy container, Klarna's view moves under its category once its size settles.
        assertSame(dummyContainer, klarnaView.parent)
        // Polls the main looper every 50 ms for up to 5 s until the view leaves the dummy
        // container.
        val until = System.currentTimeMillis() + 5_000
        while (klarnaView.parent === dummyContainer && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The view now sits in the second row, the pay_later one, and the dummy container is left
        // empty.
        assertSame((layout.getChildAt(1) as LinearLayout).getChildAt(1), klarnaView.parent)
        assertEquals(0, dummyContainer.childCount)

        // Only the click is reported; the preselection in setPaymentCategories did not call the
        // listener, so picked holds just one entry.
        radios[2].performClick()
        assertEquals(listOf("pay_over_time"), picked.map { it.identifier })
    }
}
