package io.primer.android.internal

/**
 * Builds the payment method configuration repository on the configuration source registered in
 * the SDK container.
 */
internal class PaymentMethodConfigRepositoryFactory(
    private val sdk: SdkContainerProvider
) : () -> PaymentMethodConfigRepository {

    override fun invoke(): PaymentMethodConfigRepository =
        PaymentMethodConfigRepository(sdk.sdkContainer.resolve<LocalConfigurationDataSource>())
}
