/*
 * Registers Google Pay configuration and validation bindings in the inherited map, each keyed by
 * class name and KClass. Every factory is wrapped in lazy, so it runs only on the first lookup and
 * its result is reused afterwards. registerDependencies must run before any of these keys are
 * resolved.
 */
package io.primer.android.internal

internal class GooglePayDependencyModule(val sdk: SessionCache) : MapHolder() {
    fun registerDependencies() {
        val sessionFactory = SessionFactory(this)
        map[BindingKey(ConfigurationDataSource::class.java.name, ConfigurationDataSource::class)] = lazy(sessionFactory)
        val configResolver = GooglePayConfigResolver(this)
        map[BindingKey(ConfigurationFlowInteractor::class.java.name, ConfigurationFlowInteractor::class)] =
            lazy(configResolver)
        // GooglePayValidationRulesFactory is passed as a singleton object, while the other
        // factories are built with this module.
        map[BindingKey(GooglePayValidationRules::class.java.name, GooglePayValidationRules::class)] =
            lazy(GooglePayValidationRulesFactory)
        val validationRulesResolverFactory = GooglePayValidationRulesResolverFactory(this)
        map[
            BindingKey(
                GooglePayValidationRulesResolver::class.java.name,
                GooglePayValidationRulesResolver::class
            )
        ] = lazy(validationRulesResolverFactory)
    }
}
