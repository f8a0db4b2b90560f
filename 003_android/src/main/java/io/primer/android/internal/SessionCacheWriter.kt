/*
 * Stores a configuration response in the global cache, keyed by its expiry time and the client
 * token.
 */
package io.primer.android.internal

import java.util.concurrent.TimeUnit

internal class SessionCacheWriter(private val cacheManager: CacheManager) : suspend (ResultWrapper<ConfigurationDataResponse>) -> Unit {

    override suspend fun invoke(response: ResultWrapper<ConfigurationDataResponse>) {
        // A missing or non-numeric header gives a TTL of 0, so the entry expires at once. For
        // example, "300" gives an expiry of now + 300000 ms.
        val ttlSeconds = response.headers["x-primer-session-cache-ttl"]?.firstOrNull()?.toLongOrNull() ?: 0L
        val expiresAt = cacheManager.clock.invoke() + TimeUnit.SECONDS.toMillis(ttlSeconds)
        val clientToken = cacheManager.configuration.clientTokenBase64 ?: ""
        // A single global slot, so each write replaces the previous cached pair.
        GlobalConfigurationCacheDataSource.`value` = ConfigurationCacheKey(expiresAt, clientToken) to response.`value`
    }
}
