/*
 * Builds the mock configuration stream by transforming each value from the data repository's
 * configuration provider, wrapping the result and moving upstream work to a dispatcher.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

internal class ConfigurationFlowUseCase(
    val mockConfigurationRepository: MockConfigurationRepository,
    val dispatcher: CoroutineDispatcher,
) : UseCase<UseCaseParams, Any>() {
    constructor(mockConfigurationRepository: MockConfigurationRepository) : this(mockConfigurationRepository, Dispatchers.IO)

    override fun execute(params: UseCaseParams): Flow<Any> {
        // Requires the data-repository implementation; any other repository type fails here with a
        // ClassCastException.
        val a = (mockConfigurationRepository as MockConfigurationDataRepository)
        // transformLatest cancels the transform still running for an older value as soon as a
        // newer one arrives.
        val upstream = a.configurationProvider.get().transformLatest(MockConfigurationTransform(null, a))
        val flow = MockConfigurationFlow(upstream)
        // Only upstream stages run on this dispatcher, Dispatchers.IO unless one is passed in.
        return flow.flowOn(dispatcher)
    }
}
