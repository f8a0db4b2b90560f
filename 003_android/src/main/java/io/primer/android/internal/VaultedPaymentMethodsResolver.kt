package io.primer.android.internal

/**
 * The HTTP data source comes from this module itself, the configuration data source from the first
 * SDK container that has one.
 */
internal class VaultedPaymentMethodsResolver(
    private val parent: CoreDependencyModule
) : () -> VaultedPaymentMethodsRepository {
    override fun invoke(): VaultedPaymentMethodsRepository = VaultedPaymentMethodsRepository(
        parent.resolve<HttpDataSource>(),
        parent.sdk.resolve<LocalConfigurationDataSource>()
    )
}
