/*
 * Wraps one configuration fetch in a cold flow. Each collection calls the data source once and
 * emits the result, and doOnError hands any error to the error resolver.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class ConfigurationFlowInteractor(
    private val configurationRepository: ConfigurationDataSource,
    internal val baseErrorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : UseCase<ClientTokenParams, ConfigurationDataResponse>() {
    override fun execute(params: ClientTokenParams): Flow<ConfigurationDataResponse> =
        flow { emit(configurationRepository.get()) }
            .doOnError { baseErrorEventResolver.resolve(it) }
            .flowOn(dispatcher)
}
