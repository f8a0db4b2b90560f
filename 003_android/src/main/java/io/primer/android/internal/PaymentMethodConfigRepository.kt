package io.primer.android.internal

/**
 * The payment method configurations of the loaded session configuration.
 */
internal class PaymentMethodConfigRepository(
    private val localConfigurationDataSource: LocalConfigurationDataSource
) {
    /**
     * Empty while no configuration has been loaded.
     */
    fun getPaymentMethodConfigs(): List<Any> =
        localConfigurationDataSource.configuration?.paymentMethods.orEmpty()
}
