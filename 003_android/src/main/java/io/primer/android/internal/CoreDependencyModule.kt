package io.primer.android.internal

/**
 * Registry of core dependencies, each keyed by a TypeKey built from the class name plus its
 * KClass. Entries are filled only by registerDependencies.
 */
internal class CoreDependencyModule(val sdk: SessionCache) :
    MapHolder() {

    /**
     * Assigning to a key that is already in the map replaces the earlier entry, so each type here
     * must stay registered once.
     */
    fun registerDependencies() {
        TypeKey(CacheRegistry::class.java.name, CacheRegistry::class).let {
            // Wrapping in lazy runs the provider on first access only. Later lookups reuse that
            // same value.
            map[it] = lazy(CacheRegistryProvider)
        }
        TypeKey(PaymentDependencies::class.java.name, PaymentDependencies::class).let {
            map[it] = lazy(PaymentDependenciesProvider(this))
        }
        TypeKey(AnalyticsInteractor::class.java.name, AnalyticsInteractor::class).let {
            map[it] = lazy(AnalyticsDependencies(this))
        }
        TypeKey(EmptyState::class.java.name, EmptyState::class).let {
            // Stored without lazy, so nothing is cached here. Each lookup gets whatever this entry
            // yields.
            map[it] = EmptyStateFactory
        }
        TypeKey(HttpClient::class.java.name, HttpClient::class).let {
            map[it] = lazy(HttpClientDependencies(this))
        }
        TypeKey(
            VaultedPaymentMethodExchangeDataSourceRegistry::class.java.name,
            VaultedPaymentMethodExchangeDataSourceRegistry::class
        ).let {
            map[it] = lazy(ExchangeDataSourceRegistryProvider(this))
        }
        TypeKey(
            ServiceInstance::class.java.name,
            ServiceInstance::class
        ).let {
            map[it] = lazy(ServiceFactory)
        }
        TypeKey(PaymentMarker::class.java.name, PaymentMarker::class).let {
            map[it] = lazy(VaultedPaymentMethodDependenciesProvider(this))
        }

        TypeKey(
            EmptyMarker4::class.java.name,
            EmptyMarker4::class
        ).let {
            map[it] = lazy(EmptyMarkerResolver(this))
        }
        TypeKey(
            VaultedPaymentMethodsRepository::class.java.name,
            VaultedPaymentMethodsRepository::class
        ).let {
            map[it] = lazy(VaultedPaymentMethodsResolver(this))
        }

        TypeKey(
            VaultedPaymentMethodsDeleteInteractor::class.java.name,
            VaultedPaymentMethodsDeleteInteractor::class
        ).let {
            map[it] = lazy(VaultedPaymentDependenciesProvider(this))
        }

        TypeKey(CheckoutSource::class.java.name, CheckoutSource::class).let {
            map[it] = lazy(PaymentMethodDependencyResolver(this))
        }
        TypeKey(
            RemoteActionDataSource::class.java.name,
            RemoteActionDataSource::class
        ).let {
            map[it] = lazy(RemoteActionDataSourceResolver(this))
        }
        TypeKey(
            ConfigHolder::class.java.name,
            ConfigHolder::class
        ).let {
            map[it] = lazy(DependencyResolver6(this))
        }
        TypeKey(
            SessionHolder::class.java.name,
            SessionHolder::class
        ).let {
            // Unlike its neighbours this entry is not lazy, so any result is not memoised by the
            // map.
            map[it] = DependencyResolver(this)
        }
        TypeKey(
            ActionInteractor::class.java.name,
            ActionInteractor::class
        ).let {
            map[it] = lazy(ActionInteractorResolver(this))
        }
    }
}
