package io.primer.android.internal

/**
 * The vaulted payment methods of the session, reached through the core module's HTTP data source
 * and the loaded configuration.
 */
internal class VaultedPaymentMethodsRepository(
    val httpDataSource: HttpDataSource,
    val localConfigurationDataSource: LocalConfigurationDataSource
)
