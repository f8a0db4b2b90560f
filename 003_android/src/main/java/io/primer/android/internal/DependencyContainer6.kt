package io.primer.android.internal

import io.primer.nolpay.api.PrimerNolPay

/**
 * Registry of the NOL Pay dependencies; registered only when the NOL Pay library is present.
 */
internal class DependencyContainer6(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    fun registry(): MutableMap<Any?, Any?> = map

    /**
     * The Nol Pay library and the secret it is started with. The entries still left out of the
     * build with the resolvers that build them:
     */
    fun registerDependencies() {
        map[BindingKey(PrimerNolPay::class.java.name, PrimerNolPay::class)] = lazy { PrimerNolPay() }
        map[BindingKey(RemoteNolPaySecretDataSource::class.java.name, RemoteNolPaySecretDataSource::class)] =
            lazy { RemoteNolPaySecretDataSource(sdk.resolve()) }
        map[BindingKey(AchSubmitter::class.java.name, AchSubmitter::class)] = lazy(ConfigurationBundleProvider(this))
        // PrimerNolPayHolder <- PrimerNolPayResolver (lazy)
        // ClientTokenPaymentResolver <- RepositoryResolverLambda (lazy)
        // PaymentRepositoryHolder <- VaultManagerFactory (lazy)
    }

    companion object {
        @JvmStatic
        fun getContainer(holder: DependencyContainer6): SessionCache = holder.sdk
    }
}
