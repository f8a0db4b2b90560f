package io.primer.android.internal

/**
 * The configuration of the last network fetch, kept for the whole process so that a new SDK
 * session with the same client token can reuse it while it is valid.
 */
internal object GlobalConfigurationCacheDataSource {

    @Volatile
    var value: Pair<ConfigurationCacheKey, ConfigurationDataResponse>? = null

    /**
     * The cached configuration when it was fetched with [clientToken] and [now] (clock
     * milliseconds) is before its expiry; null otherwise.
     */
    fun get(clientToken: String, now: Long): ConfigurationDataResponse? {
        val (key, configuration) = value ?: return null
        return configuration.takeIf { key.clientToken == clientToken && now < key.expiresAt }
    }
}
