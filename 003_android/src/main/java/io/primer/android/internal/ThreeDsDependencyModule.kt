/*
 * Fills the module's binding map with lazily created dependencies, keyed by class name and KClass.
 * Each value is built on first lookup and then reused. Lookups made before registerDependencies
 * runs fail as unregistered.
 */
package io.primer.android.internal

internal class ThreeDsDependencyModule(
    val sdk: SessionCache
) : MapHolder() {

    /**
     * Calling this again replaces every binding with a fresh Lazy, discarding any instances
     * already created.
     */
    fun registerDependencies() {
        map[BindingKey(PaymentMethodCheckerRegistry::class.java.name, PaymentMethodCheckerRegistry::class)] =
            lazy { PaymentMethodCheckerRegistry() }
        map[BindingKey(PaymentMethodCheckerProvider::class.java.name, PaymentMethodCheckerProvider::class)] =
            lazy(PaymentMethodCheckerRegistryFactory(this))
        map[BindingKey(PaymentSessionFactory::class.java.name, PaymentSessionFactory::class)] =
            lazy { PaymentSessionFactory(this@ThreeDsDependencyModule) }
        map[
            BindingKey(
                PaymentMethodMappingDependencies::class.java.name,
                PaymentMethodMappingDependencies::class
            )
        ] = lazy(ResolvePaymentMethodMappingLambda(this))
        map[BindingKey(ConfigurationProvider::class.java.name, ConfigurationProvider::class)] =
            lazy { ConfigurationProvider() }
        // sdk.logProvider is read only on first access, not at registration time.
        map[BindingKey(LogProvider::class.java.name, LogProvider::class)] =
            lazy { sdk.logProvider }
    }
}
