/*
 * Marks whether a configuration came from the local cache or the network.
 */
package io.primer.android.data.configuration.models

internal enum class ConfigurationSource {
    CACHE,
    NETWORK
}
