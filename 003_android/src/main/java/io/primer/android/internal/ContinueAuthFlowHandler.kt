package io.primer.android.internal

import io.primer.android.threeds.data.models.PostAuthResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

/** Sends the continue-auth request of [token] to the configuration's pciUrl and emits the answer. */
internal class ContinueAuthFlowHandler(
    private val repository: ContinueAuthRepository,
    private val token: String,
    private val continueAuthParams: ContinueAuthDataRequest,
) : suspend (FlowCollector<PostAuthResponse>, ConfigurationDataResponse) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PostAuthResponse>, configuration: ConfigurationDataResponse) =
        collector.emit(repository.dataSource.continueAuth(configuration.pciUrl, token, continueAuthParams))
}

/** The loaded configuration, as a flow. */
internal fun LocalConfigurationDataSource.get(): Flow<ConfigurationDataResponse> = flowOf(checkNotNull(configuration))
