package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/**
 * Builds the session's [ConfigurationDataSource] from the settings and the local configuration
 * source, each taken from the first SDK container that provides it.
 */
internal class SessionFactory(private val registry: GooglePayDependencyModule) : () -> ConfigurationDataSource {
    override fun invoke(): ConfigurationDataSource = ConfigurationDataSource(
        registry.sdk.resolve<PrimerSettings>(),
        registry.sdk.resolve<LocalConfigurationDataSource>(),
    )
}
