package io.primer.android.internal

/**
 * Registry of the NOL Pay dependencies; registered only when the NOL Pay library is present.
 */
internal class DependencyContainer6(val sdk: SessionCache) : MapHolder() {

    val sessionCache: SessionCache get() = sdk

    fun registry(): MutableMap<Any?, Any?> = map

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // AchSubmitter <- ConfigurationBundleProvider (lazy)
        // PrimerNolPayHolder <- PrimerNolPayResolver (lazy)
        // ClientTokenPaymentResolver <- RepositoryResolverLambda (lazy)
        // PaymentRepositoryHolder <- VaultManagerFactory (lazy)
    }

    companion object {
        @JvmStatic
        fun getContainer(holder: DependencyContainer6): SessionCache = holder.sdk
    }
}
