package io.primer.android.internal

/**
 * The data sources through which vaulted payment methods are exchanged, over the core module's
 * HTTP data source.
 */
internal class VaultedPaymentMethodExchangeDataSourceRegistry(
    val httpDataSource: HttpDataSource
)
