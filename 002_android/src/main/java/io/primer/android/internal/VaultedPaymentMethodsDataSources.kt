/*
 * Holder that bundles four data sources (remote vaulted methods, vaulted delete, exchange and
 * configuration) so they can be passed as one constructor argument.
 */
package io.primer.android.internal

internal class VaultedPaymentMethodsDataSources(
    val remoteVaultedPaymentMethodsDataSource: RemoteVaultedPaymentMethodsDataSource,
    val vaultedPaymentMethodDeleteDataSource: VaultedPaymentMethodDeleteDataSource,
    val exchangePaymentMethodDataSource: ExchangePaymentMethodDataSource,
    val configurationDataSource: ConfigurationDataSource
)
