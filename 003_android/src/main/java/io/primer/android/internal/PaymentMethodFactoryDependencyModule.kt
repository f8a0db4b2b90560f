package io.primer.android.internal

/**
 * Registry of the payment method factory and the validator factory holder.
 */
internal class PaymentMethodFactoryDependencyModule(val sdk: SessionCache) : MapHolder() {

    val registryCache: SessionCache get() = sdk

    /**
     * Registers nothing yet: each resolver that reads this module is still left out of the build
     * for classes it misses. The entries it adds once they compile:
     */
    fun registerDependencies() {
        // PaymentMethodFactory <- ThemeDependenciesResolver (lazy)
        // ValidatorFactoryHolder <- ValidatorFactoryProvider (lazy)
    }
}
