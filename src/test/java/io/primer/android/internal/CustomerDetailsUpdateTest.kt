/*
 * Creates a session whose customer has the first name Ada and an email address, builds the SDK
 * container from its client token, and calls the container's CustomerDetailsUpdater twice. The
 * first call repeats the stored details and the second adds a last name. The server's request log,
 * the server's stored session and the container's local configuration show what was sent and what
 * was kept.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import kotlinx.coroutines.flow.collect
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
 * The customer-details updater that the SDK container registers sends only the details that
 * differ from the session's customer, as client-session actions, and keeps the answered session.
 */
@RunWith(RobolectricTestRunner::class)
class CustomerDetailsUpdateTest {
    private val server = PaymentsApiServer().start()

    @After
    fun tearDown() {
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    @Test
    fun onlyChangedDetailsAreSentAndTheAnsweredSessionIsKept() = runBlocking {
        val session = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250)
                .put("customer", JSONObject().put("firstName", "Ada").put("emailAddress", "ada@example.com"))
        )
        // The client token goes into config before initialize, so the container is built for this
        // session.
        val config = PrimerConfig(PrimerSettings()).apply { clientTokenBase64 = session.getString("clientToken") }
        DependencyRegistry.initialize(RuntimeEnvironment.getApplication(), config)
        val sdk = DependencyRegistry.container!!
        val updater = sdk.resolve<CustomerDetailsUpdater>()

        // A null last name with the same first name and email differs from nothing stored, so no
        // actions request is made, yet the call still succeeds.
        assertTrue(updater.updateCustomerDetails("Ada", null, "ada@example.com").isSuccess)
        assertTrue(server.requests.none { it.contains("/client-session/actions") })

        assertTrue(updater.updateCustomerDetails("Ada", "Lovelace", "ada@example.com").isSuccess)
        // The single changed field produces exactly one actions request.
        assertEquals(1, server.requests.count { it.contains("/client-session/actions") })
        // Reads the customer back from the server's stored session, so the change is checked where
        // it was sent and not only locally.
        val customer = server.configuration(server.session(session.getString("clientSessionId"))!!, false)
            .getJSONObject("clientSession").getJSONObject("customer")
        assertEquals("Lovelace", customer.getString("lastName"))
        // The local configuration now holds the session the server answered with, so the new last
        // name is visible without a reload.
        assertEquals("Lovelace", sdk.resolve<LocalConfigurationDataSource>().configuration!!.clientSession.customer!!.lastName)
    }
}
