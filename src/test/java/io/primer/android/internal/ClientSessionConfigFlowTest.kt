/*
 * Assembles the configuration load by hand from the SDK's own classes, wired to the local
 * PaymentsApiServer, and runs ClientSessionConfigFlow to completion. Success shows up as a
 * ConfigurationSuccessEvent on DeeplinkQueue. Failures are caught as PrimerErrors by overriding
 * the error resolver's dispatch. Between load() calls, the only state carried over is the server,
 * the DeeplinkQueue listener and GlobalConfigurationCacheDataSource; tearDown resets all three.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.error.models.PrimerError
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.paymentsapi.PaymentsApiServer

/**
 * The configuration load of the start, against the payments API stand-in: the flow, its
 * repository with the session cache, the HTTP client and the error mapping are the SDK's own.
 */
@RunWith(RobolectricTestRunner::class)
class ClientSessionConfigFlowTest {
    private val server = PaymentsApiServer().start()
    private val events = mutableListOf<BaseAction>()
    private val errors = mutableListOf<PrimerError>()
    private val eventListener = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            events += e
        }
    }
    /**
     * Overriding dispatch collects each error the flow reports, already as a PrimerError, so its
     * errorId can be asserted.
     */
    private val errorEventResolver = object : BaseErrorEventResolver({ ExceptionErrorMapper() }, DefaultLogReporter()) {
        override fun dispatch(error: PrimerError) {
            errors += error
        }
    }

    /**
     * Registered when the instance is built, before any load, so no event is missed. JUnit creates
     * a new instance per test, so each test starts with empty lists.
     */
    init {
        DeeplinkQueue.listeners.add(eventListener)
    }

    @After
    fun tearDown() {
        DeeplinkQueue.listeners.remove(eventListener)
        GlobalConfigurationCacheDataSource.value = null
        server.stop()
    }

    private fun clientToken(): String = server.createClientSession(
        JSONObject().put("currencyCode", "EUR").put("amount", 1250)
            .put("paymentMethods", JSONArray().put("PAYMENT_CARD").put("ADYEN_IDEAL"))
    ).getString("clientToken")

    private fun load(clientToken: String, cachingEnabled: Boolean = false) = runBlocking {
        // fromHUC is set for every load here; only clientSessionCachingEnabled varies between
        // calls.
        val settings = PrimerSettings(clientSessionCachingEnabled = cachingEnabled).apply { fromHUC = true }
        val config = PrimerConfig(settings).apply { clientTokenBase64 = clientToken }
        val logReporter = DefaultLogReporter()
        val clientTokenHolder = ClientTokenHolder(ClientToken.fromEncodedString(clientToken))
        // Every request goes through HeaderInterceptor, built with this call's token holder and an
        // in-memory checkout session id.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(InMemoryCheckoutSessionIdDataSource(), clientTokenHolder)).build()
        val httpClient = PrimerHttpClient(okHttpClient, logReporter)
        val localConfiguration = LocalConfigurationDataSourceImpl(settings)
        val repository = CacheManager(RemoteConfigurationDataSource(httpClient), localConfiguration, clientTokenHolder, config)
        val descriptors = PaymentMethodDescriptorsRepository(config)
        // The flow is invoked and then collected inside runBlocking, so load() returns only once
        // the flow completes, whether it succeeded or reported an error.
        ClientSessionConfigFlow(
            ConfigurationInteractor(repository, errorEventResolver, logReporter),
            PaymentDependencies(descriptors, repository, config, errorEventResolver, logReporter),
            PaymentMethodDescriptorsRepositoryHolder(descriptors),
            FetchCurrencyFormatUseCase(
                CurrencyFormatDataRepository(
                    localConfiguration,
                    LocalCurrencyFormatDataSource(),
                    RemoteCurrencyFormatDataSource(httpClient),
                ),
                logReporter,
            ),
            errorEventResolver,
            settings,
            PrimerEventDispatcher(),
            logReporter,
        ).invoke(ClientTokenParams()).collect()
    }

    @Test
    fun loadsTheConfigurationAndTellsTheAvailablePaymentMethods() {
        load(clientToken())

        val loaded = events.filterIsInstance<ConfigurationSuccessEvent>().single()
        // The payment methods come back in the order the session listed them.
        assertEquals(listOf("PAYMENT_CARD", "ADYEN_IDEAL"), loaded.paymentMethods.map { it.config.paymentMethodType })
        // The configuration request carries withDisplayMetadata=true, and the currency formats are
        // fetched as part of the same load.
        assertTrue(server.requests.any { it.matches(Regex("GET /sessions/.+/configuration\\?withDisplayMetadata=true")) })
        assertTrue("GET /currency-formats" in server.requests)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun aCachedConfigurationIsReusedWithinItsTimeToLiveOnlyWhenCachingIsOn() {
        val clientToken = clientToken()
        load(clientToken, cachingEnabled = true)
        load(clientToken, cachingEnabled = true)
        // Two cached loads with the same token reach /configuration only once, so the second load
        // was answered from the cache.
        assertEquals(1, server.requests.count { it.contains("/configuration") })

        load(clientToken, cachingEnabled = false)
        // With caching off, the third load fetches again and the count rises to 2.
        assertEquals(2, server.requests.count { it.contains("/configuration") })
    }

    @Test
    fun aRefusingOrUnreachableServerGivesTheSdkError() {
        // Well formed for the SDK, but no session of the server holds this access token.
        val payload = JSONObject().put("accessToken", "unknown").put("intent", "CHECKOUT")
            .put("configurationUrl", server.baseUrl + "/sessions/none/configuration")
            .put("exp", System.currentTimeMillis() / 1000 + 600).put("expiration", System.currentTimeMillis() / 1000 + 600)
        // The encoded payload sits between two dotted segments. Its exp and expiration lie ten
        // minutes ahead, so the token is not refused as expired. The configurationUrl names a
        // session the server lacks, and the server's refusal maps to "unauthorized".
        load("e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().toByteArray()) + ".sig")
        val clientToken = clientToken()
        // A valid token is made before the server stops, so the second load fails only because the
        // server cannot be reached, giving "connectivity-error".
        server.stop()
        load(clientToken)

        // The errors keep the order of the two loads, and neither load produced a success event.
        assertEquals(listOf("unauthorized", "connectivity-error"), errors.map { it.errorId })
        assertTrue(events.none { it is ConfigurationSuccessEvent })
    }
}
