package io.primer.android.internal

/**
 * Builds the exchange data source registry on the HTTP data source registered in the same module.
 */
internal class ExchangeDataSourceRegistryProvider(
    private val parent: CoreDependencyModule
) : () -> VaultedPaymentMethodExchangeDataSourceRegistry {
    override fun invoke(): VaultedPaymentMethodExchangeDataSourceRegistry =
        VaultedPaymentMethodExchangeDataSourceRegistry(parent.resolve<HttpDataSource>())
}
