package io.primer.android.internal

import kotlinx.coroutines.flow.Flow

/**
 * The session's configuration: loaded once per start (from the session cache when the policy
 * allows it) and read afterwards.
 */
internal interface ConfigurationRepository {

    /**
     * Cold: each collection loads the configuration, stores it for the session and emits it.
     */
    fun fetchConfiguration(cachePolicy: CachePolicy): Flow<ConfigurationDataResponse>

    /**
     * The configuration loaded for the session; throws IllegalStateException before the first
     * load.
     */
    fun getConfiguration(): ConfigurationDataResponse
}
