package io.primer.android.internal

/**
 * Exchanges vaulted payment methods: the session's [checkoutState], the exchange data sources and
 * the module's [ServiceInstance]. Registered in the core module as its [PaymentMarker].
 */
internal class VaultedPaymentMethodDependencies(
    val checkoutState: CheckoutState,
    val exchangeDataSourceRegistry: VaultedPaymentMethodExchangeDataSourceRegistry,
    val serviceInstance: ServiceInstance
) : PaymentMarker
