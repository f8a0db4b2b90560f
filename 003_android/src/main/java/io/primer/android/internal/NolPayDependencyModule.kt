package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay

/**
 * Registry of the NOL Pay, ACH and vault-manager dependencies; registered only when the NOL Pay
 * library is present.
 */
internal class NolPayDependencyModule(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    fun registry(): MutableMap<Any?, Any?> = map

    /**
     * The Nol Pay library and the secret it is started with, and the vault manager's entries. The
     * entries still left out of the build with the resolvers that build them:
     */
    fun registerDependencies() {
        map[BindingKey(PrimerNolPay::class.java.name, PrimerNolPay::class)] = lazy { PrimerNolPay() }
        map[BindingKey(RemoteNolPaySecretDataSource::class.java.name, RemoteNolPaySecretDataSource::class)] =
            lazy { RemoteNolPaySecretDataSource(sdk.resolve()) }
        map[BindingKey(AchSubmitter::class.java.name, AchSubmitter::class)] = lazy(ConfigurationBundleProvider(this))
        // PrimerNolPayHolder <- PrimerNolPayResolver (lazy)
        // ClientTokenPaymentResolver <- RepositoryResolverLambda (lazy)
        // The headless vault manager's dependencies, built by VaultManagerFactory.
        map[BindingKey(PaymentRepositoryHolder::class.java.name, PaymentRepositoryHolder::class)] =
            lazy(VaultManagerFactory(this))
        map[BindingKey(VaultManagerInitValidationRulesResolver::class.java.name, VaultManagerInitValidationRulesResolver::class)] =
            lazy { VaultManagerInitValidationRulesResolver(sdk.resolve()) }
        map[BindingKey(HeadlessVaultedPaymentMethodsInteractor::class.java.name, HeadlessVaultedPaymentMethodsInteractor::class)] =
            lazy { HeadlessVaultedPaymentMethodsInteractor(sdk.resolve()) }
        map[BindingKey(HeadlessVaultedPaymentMethodInteractor::class.java.name, HeadlessVaultedPaymentMethodInteractor::class)] =
            lazy { HeadlessVaultedPaymentMethodInteractor(sdk.resolve()) }
        map[BindingKey(VaultedPaymentMethodsUseCase::class.java.name, VaultedPaymentMethodsUseCase::class)] =
            lazy { VaultedPaymentMethodsUseCase(sdk.resolve(), sdk.resolve(), sdk.resolve()) }
        map[
            BindingKey(
                VaultedPaymentMethodAdditionalDataValidatorRegistry::class.java.name,
                VaultedPaymentMethodAdditionalDataValidatorRegistry::class
            )
        ] = lazy { VaultedPaymentMethodAdditionalDataValidatorRegistry() }
        map[BindingKey(SdkAnalyticsErrorLoggingDelegate::class.java.name, SdkAnalyticsErrorLoggingDelegate::class)] =
            lazy { SdkAnalyticsErrorLoggingDelegate(sdk.resolve()) }
        map[BindingKey("vaultErrorResolver", ErrorMapper::class)] = ErrorMapperFactory
        map[BindingKey(Navigator::class.java.name, Navigator::class)] = lazy { Navigator(sdk.resolve()) }
    }

    companion object {
        @JvmStatic
        fun getContainer(holder: NolPayDependencyModule): SessionCache = holder.sdk
    }
}
