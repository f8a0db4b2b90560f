package io.primer.android.internal

/**
 * Carries the local configuration data source that [LocalConfigurationDataSourceResolver]
 * resolved from the SDK container.
 */
internal class ConfigurationDataSourceWrapper(val localConfigurationDataSource: LocalConfigurationDataSource)
