/*
 * Starts the headless checkout against the local PaymentsApiServer with a session whose card
 * method carries a surcharge of 50 and a VISA network surcharge of 100, then feeds card numbers to
 * the card metadata retriever. The results are read from three places: MetadataChangedEvents
 * collected from DeeplinkQueue give the reported networks, the container's metadata flow gives the
 * validation source, and the server's stored session gives the selected payment method and the
 * order total. Listener callbacks are recorded as strings so their order can be asserted. tearDown
 * removes the event listener, clears the global configuration cache and stops the server.
 */
package io.primer.android.internal

import android.os.Looper
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.domain.core.models.card.PrimerCardMetadata
import io.primer.android.components.domain.core.models.card.PrimerCardMetadataState
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.core.models.card.ValidationSource
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.ui.CardNetwork
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The card metadata of the raw card data, from the headless start against the payments API
 * stand-in: the network from the BIN lookup (the local rules when it fails), reported when it
 * changes, and the card payment method selected or unset on the client session.
 */
@RunWith(RobolectricTestRunner::class)
class CardMetadataTest {
    private val server = PaymentsApiServer().start()
    /**
     * These are copy-on-write lists because callbacks and events can be added from other threads
     * while idleMainUntil polls them.
     */
    private val calls = CopyOnWriteArrayList<String>()
    private val events = CopyOnWriteArrayList<BaseAction>()
    private val eventListener = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            events += e
        }
    }
    private val listener = object : PrimerHeadlessUniversalCheckoutListener {
        override fun onClientSessionSetupSuccessfully() {
            calls += "set up"
        }

        override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) = Unit

        override fun onBeforeClientSessionUpdated() {
            calls += "updating"
        }

        override fun onClientSessionUpdated(clientSession: PrimerClientSession) {
            calls += "updated: ${clientSession.totalAmount}"
        }

        override fun onFailed(error: PrimerError) {
            calls += "failed: ${error.errorId}"
        }
    }
    /**
     * start() sets this, and paymentMethod() and total() read it, so those two may only run after
     * start().
     */
    private lateinit var sessionId: String

    @After
    fun tearDown() {
        DeeplinkQueue.listeners.remove(eventListener)
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    private fun start(): PaymentRawDataMetadataRetriever {
        val card = JSONObject().put("type", "PAYMENT_CARD").put("surcharge", 50)
            .put("networks", JSONArray().put(JSONObject().put("type", "VISA").put("surcharge", 100)))
        val session = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1000).put("paymentMethods", JSONArray().put(card))
        )
        sessionId = session.getString("clientSessionId")
        DeeplinkQueue.listeners.add(eventListener)
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), session.getString("clientToken"), listener = listener
        )
        // Waits for the set-up callback before the retriever is requested. If the callback never
        // comes, the wait simply ends after 30 seconds and the later assertions fail instead.
        idleMainUntil { "set up" in calls }
        // The `!!` turns a missing PAYMENT_CARD retriever into a failure at this point.
        return PaymentRawDataMetadataRetrieverFactory().getMetadataRetriever("PAYMENT_CARD")!!
    }

    /**
     * Alternates between running the main looper's queued work and sleeping 20 ms, so that
     * background work can post back. It stops when done() holds or 30 seconds pass; timing out
     * does not fail the test by itself.
     */
    private fun idleMainUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    /**
     * runBlocking returns only after retrieveMetadata has completed for this number.
     */
    private fun enter(retriever: PaymentRawDataMetadataRetriever, cardNumber: String) = runBlocking {
        retriever.retrieveMetadata(PrimerRawCardData(cardNumber, "12", "2030", "123"))
    }

    /**
     * Only MetadataChangedEvent entries count, and the cast expects each of them to carry card
     * metadata.
     */
    private fun networks() = events.filterIsInstance<MetadataChangedEvent>().map { (it.metadata as PrimerCardMetadata).cardNetwork }

    /**
     * Reads the newest state replayed by the container's metadata flow. The cast fails the test
     * unless that state is Fetched.
     */
    private fun source() = (DependencyRegistry.container!!.resolve<CardDataMetadataStateRetriever>().metadataFlow.replayCache
        .last() as PrimerCardMetadataState.Fetched).cardNumberEntryMetadata.source

    private fun paymentMethod() = server.session(sessionId)!!.clientSession.getJSONObject("paymentMethod")

    private fun total() = server.session(sessionId)!!.clientSession.getJSONObject("order").getInt("totalOrderAmount")

    @Test
    fun theBinLookupGivesTheNetworkThatSelectsTheCardOnTheSession() {
        val retriever = start()

        // The lookup knows this co-badged range; the local rules alone would say VISA.
        enter(retriever, "4970 1012 3456 7890")
        assertEquals(ValidationSource.REMOTE, source())
        assertEquals("PAYMENT_CARD", paymentMethod().getString("paymentMethodType"))
        assertEquals("CARTES_BANCAIRES", paymentMethod().getJSONObject("binData").getString("network"))
        // 1050 is the amount of 1000 plus the card's own surcharge of 50. The session gives
        // CARTES_BANCAIRES no surcharge of its own, so the card surcharge applies.
        assertEquals(1050, total())

        enter(retriever, "4111 1111 1111 1111")
        enter(retriever, "4111 1111 1111 11")
        // Both numbers share the first eight digits 41111111, so the network stays VISA. The total
        // moves once, to 1000 + 100 = 1100, and the second number triggers no further lookup or
        // action, as the request counts below confirm.
        assertEquals(1100, total())

        // Below 8 digits the local rules alone give the network; none unsets the card.
        enter(retriever, "")
        assertEquals(ValidationSource.LOCAL, source())
        assertFalse(paymentMethod().has("paymentMethodType"))
        // With no card selected, no surcharge applies and the total falls back to the bare 1000.
        assertEquals(1000, total())

        // One event is reported per change of network: CARTES_BANCAIRES, then VISA, then OTHER for
        // the empty number. The repeated VISA adds no event.
        assertEquals(listOf(CardNetwork.Type.CARTES_BANCAIRES, CardNetwork.Type.VISA, CardNetwork.Type.OTHER), networks())
        // The lookup path carries the first eight digits with the spaces removed; for example,
        // "4970 1012 3456 7890" gives 49701012.
        assertEquals(listOf("GET /bin-data/49701012/networks", "GET /bin-data/41111111/networks"),
            server.requests.filter { it.contains("/bin-data/") })
        // Three client-session actions were sent, one per network change, matching the three
        // events.
        assertEquals(3, server.requests.count { it == "POST /client-session/actions" })
        // The updated callbacks reach the listener later, so the looper keeps running until all
        // seven are recorded before the list is compared.
        idleMainUntil { calls.size == 7 }
        assertEquals(
            listOf("set up", "updating", "updated: 1050", "updating", "updated: 1100", "updating", "updated: 1000"),
            calls,
        )
    }

    @Test
    fun theLocalRulesGiveTheNetworkWhenTheLookupFails() {
        val retriever = start()
        val configurations = DependencyRegistry.container!!.resolve<LocalConfigurationDataSource>()
        // Pointing binDataUrl at a path the server does not serve makes every lookup fail for the
        // rest of this test.
        configurations.configuration = configurations.configuration!!.copy(binDataUrl = server.baseUrl + "/no-bin-data")

        enter(retriever, "4970 1012 3456 7890")
        // The source is LOCAL_FALLBACK rather than LOCAL: the number is long enough for a lookup,
        // but the lookup failed, so the local rules decided VISA.
        assertEquals(ValidationSource.LOCAL_FALLBACK, source())
        assertEquals(listOf(CardNetwork.Type.VISA), networks())
        assertEquals("VISA", paymentMethod().getJSONObject("binData").getString("network"))
        // 1100 is 1000 plus VISA's surcharge of 100, where a successful lookup would have given
        // 1050.
        assertEquals(1100, total())
    }
}
