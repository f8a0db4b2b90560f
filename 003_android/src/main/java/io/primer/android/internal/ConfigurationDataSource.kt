package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/**
 * Gives the configuration loaded for the session to the parts that need it to build requests.
 */
internal class ConfigurationDataSource(
    val settings: PrimerSettings,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
) {
    /**
     * Throws IllegalStateException when no configuration has been loaded yet.
     */
    fun get(): ConfigurationDataResponse =
        checkNotNull(localConfigurationDataSource.configuration) { "The configuration has not been loaded." }
}
