package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Loads the session's configuration with the params' cache policy. A failure is reported through
 * the error resolver and logged, and the flow then ends without a value.
 */
internal class ConfigurationInteractor(
    private val configurationRepository: ConfigurationRepository,
    val errorEventResolver: BaseErrorEventResolver,
    val logReporter: LogReporter,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : UseCase<ConfigurationParams, ConfigurationDataResponse>() {

    override fun execute(params: ConfigurationParams): Flow<ConfigurationDataResponse> =
        configurationRepository.fetchConfiguration(params.cachePolicy)
            .catch { InitErrorHandler(this@ConfigurationInteractor)(this, it) }
            .flowOn(dispatcher)
}
