package io.primer.android.internal

/**
 * ValidateTokenRepository backed by the local configuration and validation data sources.
 */
internal class ConfigurationValidationRepository(
    private val configurationDataSource: LocalConfigurationDataSource,
    private val validateDataSource: ValidateDataSource
) :
    ValidateTokenRepository
