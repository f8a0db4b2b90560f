package io.primer.android.internal

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The configuration repository. With [CachingEnabled] a configuration cached for the same client
 * token is reused until its time to live ends; otherwise, or when there is none, it is fetched
 * from the configuration URL of the client token and cached for as many seconds as the fetch's
 * x-primer-session-cache-ttl header says (none or a non-number: it expires at once). Either way it
 * becomes the session's configuration.
 */
internal class CacheManager(
    private val remoteConfigurationDataSource: RemoteConfigurationDataSource,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val clientTokenHolder: ClientTokenHolder,
    val clock: () -> Long = System::currentTimeMillis,
) : ConfigurationRepository {

    override fun fetchConfiguration(cachePolicy: CachePolicy): Flow<ConfigurationDataResponse> = flow {
        val cached = when (cachePolicy) {
            CachingEnabled -> GlobalConfigurationCacheDataSource.get(cacheToken(), clock())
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
        val ttlSeconds = response.headers[SESSION_CACHE_TTL_HEADER]?.firstOrNull()?.toLongOrNull() ?: 0L
        GlobalConfigurationCacheDataSource.value =
            ConfigurationCacheKey(clock() + TimeUnit.SECONDS.toMillis(ttlSeconds), cacheToken()) to response.value
        return response.value
    }

    // The access token identifies the client token the configuration belongs to.
    private fun cacheToken(): String = clientTokenHolder.clientToken.accessToken

    private companion object {
        const val SESSION_CACHE_TTL_HEADER = "x-primer-session-cache-ttl"
    }
}
