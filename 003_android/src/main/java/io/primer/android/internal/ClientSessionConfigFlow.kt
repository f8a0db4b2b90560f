/*
 * Loads the client session configuration with a cache policy taken from PrimerSettings, then
 * passes it through transform, map, catch and finalize stages and emits Unit. flowOn moves every
 * stage above it, including the catch, onto the injected dispatcher, which is Dispatchers.IO by
 * default. Only the last mapLatest runs in the collector's context.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*

internal class ClientSessionConfigFlow @JvmOverloads constructor(
    val configurationInteractor: ConfigurationInteractor,
    val paymentMethodModulesInteractor: @JvmSuppressWildcards PaymentDependencies,
    val paymentMethodMapper: PaymentMethodDescriptorsRepositoryHolder,
    val fetchCurrencyFormatDataInteractor: @JvmSuppressWildcards FetchCurrencyFormatUseCase,
    val errorEventResolver: @JvmSuppressWildcards BaseErrorEventResolver,
    val primerSettings: PrimerSettings,
    val eventDispatcher: EventDispatcher,
    val logReporter: LogReporter,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : UseCase<ClientTokenParams, Unit>() {

    override fun execute(params: ClientTokenParams): Flow<Unit> {
        val cachePolicy: CachePolicy = when (primerSettings.clientSessionCachingEnabled) {
            true -> CachingEnabled
            false -> CachingDisabled
        }
        // The Latest operators cancel unfinished work for an earlier configuration as soon as a
        // newer one is emitted.
        return configurationInteractor.invoke(
            ConfigurationParams(cachePolicy = cachePolicy)
        ).transformLatest(ConfigTransformer(this, null)).mapLatest(ConfigMapper(this, null))
            .catch(ConfigCatcher(this, null)).flowOn(dispatcher)
            .mapLatest(ConfigFinalizer(null))
    }

}
