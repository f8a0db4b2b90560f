/*
 * Registers five payment and tokenization providers into its map. Each provider is constructed
 * with this module, which holds the SessionCache, so lookups by BindingKey can reach that shared
 * state.
 */
package io.primer.android.internal

/**
 * Registry of payment and tokenization dependencies, keyed by BindingKey like the core module.
 */
internal class PaymentDependencyModule(val sdk: SessionCache) :
    MapHolder() {

    fun registerDependencies() {
        // The two event resolvers are stored without lazy. If they are read as functions, each
        // lookup builds a new value.
        BindingKey(
            PreTokenizationEventsResolver::class.java.name,
            PreTokenizationEventsResolver::class
        ).let { key ->
            map[key] = PaymentResolver(this)
        }

        BindingKey(
            PostTokenizationEventResolver::class.java.name,
            PostTokenizationEventResolver::class
        ).let { key ->
            map[key] = PostTokenizationEventResolverProvider(this)
        }

        // The three lazy entries keep one instance per registration, and calling
        // registerDependencies again replaces each one.
        BindingKey(
            PaymentInstrumentsDataSource::class.java.name,
            PaymentInstrumentsDataSource::class
        ).let { key ->
            map[key] = lazy(PaymentInstrumentsDataSourceResolver(this))
        }

        BindingKey(
            PaymentRepository::class.java.name,
            PaymentRepository::class
        ).let { key ->
            map[key] = lazy(TokenizationDependenciesProvider(this))
        }

        BindingKey(
            TokenizationInteractor::class.java.name,
            TokenizationInteractor::class
        ).let { key ->
            map[key] = lazy(TokenizationFlowResolver(this))
        }
    }
}
