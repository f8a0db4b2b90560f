/*
 * Saves one message analytics event through the local repository, starts the analytics component,
 * and checks three things: sendStoredEvents posts the event to a session analytics path on the
 * local PaymentsApiServer, the server receives its message, and the store is emptied. The event's
 * URL comes from a client token issued by that same server, so the POST lands where the test can
 * see it.
 */
package io.primer.android.internal

import io.primer.android.analytics.AnalyticsInitializer
import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity
import io.primer.android.data.settings.PrimerPaymentHandling
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.paymentsapi.PaymentsApiServer

/**
 * Stored analytics events are sent to the analytics URL of their session when the SDK's analytics
 * component starts, and only the unsent ones stay on the device.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsSendTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun storedEventsArePostedToTheirAnalyticsUrl() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val token = ClientToken.fromEncodedString(
            server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 500)).getString("clientToken")
        )
        // The last argument, the token's analyticsUrlV2, is where this event is sent. "Card number
        // is invalid" is the text the server is later asserted to have received.
        val event = MessageAnalyticsEventRequest(
            DeviceInfo(80, BatteryStatus.CHARGING, ScreenData(1920, 1080), "device-1"),
            MessageAnalyticsPayload(MessageType.VALIDATION_FAILED, "Card number is invalid", Severity.WARN, null, null),
            "example.merchant", "sdk-session-1", SdkIntegrationType.HUC, PrimerPaymentHandling.AUTO,
            "checkout-session-1", null, null, null, token.analyticsUrlV2,
        )
        // This repository sits over the same Android analytics source that the component reads, so
        // it can show what is left in storage after the send.
        val storage = AnalyticsLocalRepository(AndroidAnalyticsSource(context))
        storage.save(listOf(event))

        // runBlocking lets this suspend call finish before the assertions run. single() on the
        // received events also fails if the event was sent more than once.
        AnalyticsInitializer().create(context).sendStoredEvents()

        assertTrue(server.requests.any { it.matches(Regex("POST /sessions/.+/analytics")) })
        assertEquals("Card number is invalid", server.analyticsEvents.single().getJSONObject("properties").getString("message"))
        assertTrue(storage.get().isEmpty())
    }
}
