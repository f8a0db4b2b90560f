/*
 * Finalizes Klarna sessions and creates Klarna customer tokens on the payments API, returning each
 * outcome as a Result. Both repositories run inside runCatching, so a missing configuration, a
 * configuration with no KLARNA entry or a failed request comes back as a failed Result instead of
 * an exception. Both interactors pass any failure to errorEventResolver with severity HUC.
 * KlarnaSessionCreationDelegate creates the session for the configured intent. The session
 * configuration must be loaded before any of them runs.
 */
package io.primer.android.internal

import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaSession
import io.primer.android.data.settings.internal.PrimerConfig
import org.json.JSONObject

/** The KLARNA entry of the session's configuration. */
internal fun LocalConfigurationDataSource.klarnaConfig(): PaymentMethodConfigDataResponse =
    checkNotNull(configuration) { "The configuration has not been loaded." }.paymentMethods
        .map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }.first { it.type == "KLARNA" }

/** Finalizes an authorized Klarna session on the payments API. */
internal interface FinalizeKlarnaSessionRepository {
    suspend fun finalize(sessionId: String): Result<KlarnaSessionData>
}

/** The finalize repository: the remote source and the session's configuration. */
internal class KlarnaSessionDependencies(
    private val remoteFinalizeKlarnaSessionDataSource: RemoteFinalizeKlarnaSessionDataSource,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
) : FinalizeKlarnaSessionRepository {
    override suspend fun finalize(sessionId: String): Result<KlarnaSessionData> = runCatching {
        // The loaded configuration is sent along as the base of the request.
        val configuration = checkNotNull(localConfigurationDataSource.configuration)
        // klarnaConfig parses every payment method entry on each call and throws
        // NoSuchElementException when none has type "KLARNA"; runCatching turns that into a
        // failure.
        val configId = requireValue(localConfigurationDataSource.klarnaConfig().id, RequiredValueKey.PAYMENT_METHOD_CONFIG_ID)
        remoteFinalizeKlarnaSessionDataSource.execute(
            BaseRemoteRequest(configuration, FinalizeKlarnaSessionDataRequest(configId, sessionId))
        )
    }
}

internal class FinalizeKlarnaSessionInteractor(
    private val repository: FinalizeKlarnaSessionRepository,
    private val errorEventResolver: BaseErrorEventResolver,
) {
    /**
     * onFailure returns the Result unchanged, so the caller still sees the failure after it is
     * reported.
     */
    suspend operator fun invoke(sessionId: String): Result<KlarnaSessionData> =
        repository.finalize(sessionId).onFailure { errorEventResolver.resolve(it, ErrorSeverity.HUC) }
}

/** Turns the authorization of a vault session into a Klarna customer token. */
internal class KlarnaCustomerTokenRepository(
    private val httpClient: PrimerHttpClient,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val config: PrimerConfig,
) {
    /**
     * Posts to the configuration's coreUrl with /klarna/customer-tokens appended and reads the
     * body as CreateCustomerTokenDataResponse.
     */
    suspend fun createCustomerToken(sessionId: String, authorizationToken: String): Result<CreateCustomerTokenDataResponse> =
        runCatching {
            val configuration = checkNotNull(localConfigurationDataSource.configuration)
            // Settings give the recurring payment description and the order's currency and
            // country. The locale becomes a language tag, e.g. English (United States) gives
            // "en-US".
            val settings = config.settings
            httpClient.suspendPost(
                "${configuration.coreUrl}/klarna/customer-tokens",
                CreateCustomerTokenDataRequest(
                    requireValue(localConfigurationDataSource.klarnaConfig().id, RequiredValueKey.PAYMENT_METHOD_CONFIG_ID),
                    sessionId,
                    authorizationToken,
                    settings.paymentMethodOptions.klarnaOptions.recurringPaymentDescription,
                    SessionLocaleData(settings.order.currencyCode, settings.order.countryCode, settings.locale.toLanguageTag()),
                ),
                CreateCustomerTokenDataResponse::class.java,
            ).value
        }
}

internal class KlarnaCustomerTokenInteractor(
    private val repository: KlarnaCustomerTokenRepository,
    private val errorEventResolver: BaseErrorEventResolver,
) {
    /**
     * Reports failures the same way FinalizeKlarnaSessionInteractor does and returns the Result
     * unchanged.
     */
    suspend operator fun invoke(sessionId: String, authorizationToken: String): Result<CreateCustomerTokenDataResponse> =
        repository.createCustomerToken(sessionId, authorizationToken)
            .onFailure { errorEventResolver.resolve(it, ErrorSeverity.HUC) }
}

/** What a Klarna payment needs once the buyer authorized it. */
internal data class KlarnaPaymentDependencies(
    val customerTokenInteractor: KlarnaCustomerTokenInteractor,
    val finalizeKlarnaSessionInteractor: FinalizeKlarnaSessionInteractor,
    val tokenizationInteractor: TokenizationInteractor,
)

/** Creates the Klarna session of the intent the checkout runs with (checkout or vault). */
internal class KlarnaSessionCreationDelegate(
    private val klarnaSessionRepository: KlarnaSessionRepository,
    private val config: PrimerConfig,
) {
    /**
     * The intent is read from config on each call.
     */
    suspend fun createSession(): Result<KlarnaSession> =
        klarnaSessionRepository.createKlarnaSession(null, config.getPaymentMethodIntent())
}

/** Checkout params for type "KLARNA": the authorization token of the session. */
internal data class KlarnaCheckoutPaymentInstrumentParams(
    val klarnaAuthorizationToken: String?,
    val sessionData: KlarnaSessionData,
) : BaseVaultPaymentInstrumentParams("KLARNA")
