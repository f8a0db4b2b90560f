/*
 * Checks the headless vault manager against a local payments API server, along with the validators
 * it relies on. start creates a session for a customer, starts the headless checkout and waits
 * until its listener reports readiness before it creates the manager. Cards are vaulted straight
 * through the PaymentRepository the start registered, with the VAULT intent, so the manager's list
 * and payment flow have something to find. The listener's reports are kept as strings that await
 * matches by prefix, which is how the failure from a refused CVV is observed. The last two tests
 * build CustomerIdValidator and the additional-data validator registry directly, without the
 * server.
 */
package io.primer.android.internal

import android.os.Looper
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.components.domain.exception.VaultManagerInitException
import io.primer.android.components.manager.vault.PrimerHeadlessUniversalCheckoutVaultManager
import io.primer.android.components.manager.vault.PrimerVaultedCardAdditionalData
import io.primer.android.data.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.paymentsapi.PaymentsApiServer

/**
 * The vault against the payments API stand-in: a card tokenized for the VAULT intent is listed by
 * the vault manager, and its failures; then the rules the vault manager rests on (the session's
 * customer, a vaulted card's CVV). (The example host's run covers paying with a vaulted card.)
 */
@RunWith(RobolectricTestRunner::class)
class VaultTest {
    private val server = PaymentsApiServer().start()
    /**
     * A CopyOnWriteArrayList lets the listener append while await iterates, since each iteration
     * reads a snapshot.
     */
    private val reports = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    private fun start(customerId: String?): PrimerHeadlessUniversalCheckoutVaultManager {
        // With a null customerId, org.json's put drops the key, so the session is created without
        // a customer id.
        val clientToken = server.createClientSession(
            JSONObject().put("currencyCode", "EUR").put("amount", 1250).put("customerId", customerId)
        ).getString("clientToken")
        PrimerHeadlessUniversalCheckout.instance.start(
            RuntimeEnvironment.getApplication(), clientToken,
            listener = object : PrimerHeadlessUniversalCheckoutListener {
                override fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>) {
                    reports += "ready"
                }

                override fun onFailed(error: PrimerError) {
                    reports += "failed: ${error.errorId}: ${error.description}"
                }
            },
        )
        await("ready")
        return PrimerHeadlessUniversalCheckoutVaultManager.newInstance()
    }

    private fun await(prefix: String) {
        val until = System.currentTimeMillis() + 30_000
        while (reports.none { it.startsWith(prefix) } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun vaultCard(number: String) = runBlocking {
        // December two years ahead keeps the card's expiry in the future whatever the date the
        // test runs.
        val year = (Calendar.getInstance().get(Calendar.YEAR) + 2).toString()
        // collect() drains the tokenization flow, so the request to the server is done before the
        // test goes on to check the log.
        DependencyRegistry.container!!.resolve<PaymentRepository>()
            .tokenize(TokenizationParams(CardPaymentInstrumentParams(number, "12", year, "123", null), PrimerSessionIntent.VAULT))
            .collect()
    }

    @Test
    fun aCardTokenizedForTheVaultIntentIsListedForTheCustomer() {
        val manager = start("customer-1")
        vaultCard("378282246310005")
        val vaulted = runBlocking { manager.fetchVaultedPaymentMethods() }.getOrThrow().single()
        assertEquals(listOf("AMEX", "0005"), with(vaulted.paymentInstrumentData) { listOf(network, last4Digits) })
        assertTrue(server.requests.contains("POST /payment-instruments"))
    }

    @Test
    fun anUnknownMethodCantBeDeletedAndACvvThePaymentsApiRefusesReachesTheListener() {
        val manager = start("customer-1")
        // An unknown id comes back as a failed Result holding an HttpStatusException, not as a
        // thrown exception.
        assertTrue(runBlocking { manager.deleteVaultedPaymentMethod("nope") }.exceptionOrNull() is HttpStatusException)
        vaultCard("4111111111111111")
        val id = runBlocking { manager.fetchVaultedPaymentMethods() }.getOrThrow().single().id
        // The listener's error must end with the server's message, not the local validator's "Card
        // CVV is not valid.", and no payment may be posted.
        manager.startPaymentFlow(id, PrimerVaultedCardAdditionalData("12a"))
        await("failed")
        assertTrue(reports.last(), reports.last().matches(Regex("failed: client-error: .*The CVV is invalid")))
        assertTrue(server.requests.none { it == "POST /payments" })
    }

    @Test
    fun aSessionMustNameItsCustomer() {
        // A blank customer id is stored in the session, so the validator sees a customer without a
        // usable id.
        val configuration = server.createClientSession(JSONObject().put("currencyCode", "EUR").put("amount", 1).put("customerId", " "))
            .let { server.configuration(server.session(it.getString("clientSessionId"))!!, false) }
        // Both repository methods call load, so a load that throws reaches the validator whichever
        // method it uses.
        fun validate(load: () -> ConfigurationDataResponse) = CustomerIdValidator(object : ConfigurationRepository {
            override fun fetchConfiguration(cachePolicy: CachePolicy) = flowOf(load())
            override fun getConfiguration() = load()
        }).map(Unit)
        val blank = validate { ConfigurationDataResponse.DEFAULT_DESERIALIZER_FACTORY.deserialize(configuration) }
        assertTrue((blank as Failure).exception is VaultManagerInitException)
        // A configuration that cannot be loaded gives a Failure instead of an exception thrown out
        // of map.
        assertTrue(validate { error("not loaded") } is Failure)
        // The same JSON, now naming a customer, is deserialized again and passes.
        configuration.getJSONObject("clientSession").getJSONObject("customer").put("customerId", "customer-1")
        assertSame(MandateValidationSuccess, validate { ConfigurationDataResponse.DEFAULT_DESERIALIZER_FACTORY.deserialize(configuration) })
    }

    @Test
    fun aVaultedCardsCvvHasItsNetworksLength() {
        fun card(first6Digits: String, type: String = "PAYMENT_CARD") =
            PrimerVaultedPaymentMethod("id", type, "a", "t", PaymentInstrumentData(first6Digits = first6Digits), null)
        fun errors(first6Digits: String, cvv: String) = VaultedPaymentMethodAdditionalDataValidatorRegistry()
            .validate(card(first6Digits), PrimerVaultedCardAdditionalData(cvv)).map { it.description }
        // Visa takes three CVV digits and Amex four. Too few digits, a letter or an empty CVV each
        // give exactly one error.
        assertEquals(emptyList<String>(), errors("411111", "123"))
        assertEquals(emptyList<String>(), errors("378282", "1234"))
        assertEquals(listOf("Card CVV is not valid."), errors("378282", "123"))
        assertEquals(listOf("Card CVV is not valid."), errors("411111", "12a"))
        assertEquals(listOf("Card CVV can not be empty."), errors("411111", ""))
        // A PAYPAL method is refused by throwing IllegalArgumentException, not by an error in the
        // returned list.
        val notACard = runCatching {
            VaultedPaymentMethodAdditionalDataValidatorRegistry().validate(card("", "PAYPAL"), PrimerVaultedCardAdditionalData("123"))
        }
        assertTrue(notACard.exceptionOrNull() is IllegalArgumentException)
    }
}
