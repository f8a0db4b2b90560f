package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The configuration repository. With [CachingEnabled] a configuration cached for the same client
 * token is reused until its time to live ends; otherwise, or when there is none, it is fetched
 * from the configuration URL of the client token and cached (see [SessionCacheWriter]). Either
 * way it becomes the session's configuration.
 */
internal class CacheManager(
    private val remoteConfigurationDataSource: RemoteConfigurationDataSource,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val clientTokenHolder: ClientTokenHolder,
    val configuration: PrimerConfig,
    val clock: () -> Long = System::currentTimeMillis,
) : ConfigurationRepository {

    override fun fetchConfiguration(cachePolicy: CachePolicy): Flow<ConfigurationDataResponse> = flow {
        val cached = when (cachePolicy) {
            CachingEnabled -> GlobalConfigurationCacheDataSource.get(configuration.clientTokenBase64.orEmpty(), clock())
            CachingDisabled -> null
        }
        val loaded = cached ?: fetchRemote()
        localConfigurationDataSource.configuration = loaded
        emit(loaded)
    }

    override fun getConfiguration(): ConfigurationDataResponse =
        checkNotNull(localConfigurationDataSource.configuration) { "The configuration has not been loaded." }

    private suspend fun fetchRemote(): ConfigurationDataResponse {
        val configurationUrl = checkNotNull(clientTokenHolder.clientToken.configurationUrl) {
            "The client token has no configuration URL."
        }
        val response = remoteConfigurationDataSource.get(configurationUrl)
        SessionCacheWriter(this).invoke(response)
        return response.value
    }
}
