/*
 * Checks the headless Stripe ACH user-details component against a local payments API server.
 * Fields are validated together on submit, then one by one as they change, and a valid submit
 * sends the details to the server. The test starts the headless checkout, idles the Robolectric
 * looper until payment methods load, provides the component for a bare view-model owner and
 * records every event it emits. The checks then read the recorded validations in order, the
 * server's request log and the customer the server stored for the session.
 */
package io.primer.android.internal

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The headless Stripe ACH user-details component, from the headless start against the payments
 * API stand-in: the buyer's details validated on submit and sent as client-session actions.
 */
@RunWith(RobolectricTestRunner::class)
class StripeAchTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() {
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    /**
     * Idles the main looper, where the SDK's callbacks run under Robolectric, until done holds or
     * 30 seconds pass. A timeout returns without failing, so the assertion after the call reports
     * the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun userDetailsAreRefusedWithAMalformedEmailThenSent() {
        val session = server.createClientSession(JSONObject().put("currencyCode", "USD").put("amount", 1250))
        var setUp = false
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), session.getString("clientToken"), PrimerSettings(),
            object : PrimerHeadlessUniversalCheckoutListener {
                override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
                    setUp = true
                }

                override fun onFailed(error: PrimerError) = Unit
            },
        )
        idleUntil { setUp }
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        val component = StripeAchUserDetailsComponent.provide(owner)
        val events = mutableListOf<StripeAchUserDetailsEvent>()
        // The Unconfined dispatcher runs the collector on the emitting thread as soon as an event
        // is emitted, so events can be asserted right after the call that causes them.
        component.componentEvents.onEach { events += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        component.updateCollectedData(EligibilityCheckRequest("Ada"))
        component.updateCollectedData(OtpCheckRequest(" "))
        component.updateCollectedData(EmailAddress("ada@"))
        component.submit()
        // The first submit yields one validation per field, in the order the fields were set: the
        // first passes, while the blank value and the malformed email fail.
        idleUntil { events.count { it is UserDetailValidation } == 3 }
        assertEquals(
            listOf(null, "invalid-customer-last-name", "invalid-customer-email"),
            events.filterIsInstance<UserDetailValidation>().map { it.error },
        )
        assertTrue(server.requests.none { it.contains("/client-session/actions") })

        // after the first submit, each change is checked as it comes
        component.updateCollectedData(OtpCheckRequest("Lovelace"))
        component.updateCollectedData(EmailAddress("ada@example.com"))
        // drop(3) skips the first submit's validations. No idling is needed, since after that
        // submit each update validates its own field at once.
        assertEquals(listOf(null, null), events.filterIsInstance<UserDetailValidation>().drop(3).map { it.error })

        component.submit()
        idleUntil { SubmitEvent in events }
        assertTrue(SubmitEvent in events)
        // All three details go out in a single client-session actions request.
        assertEquals(1, server.requests.count { it.contains("/client-session/actions") })
        val customer = server.configuration(server.session(session.getString("clientSessionId"))!!, false)
            .getJSONObject("clientSession").getJSONObject("customer")
        assertEquals("Ada Lovelace ada@example.com",
            listOf("firstName", "lastName", "emailAddress").joinToString(" ") { customer.getString(it) })
    }
}
