/*
 * Fills a map of dependency providers that resolvers look up by BindingKey, and exposes the
 * SessionCache it was built with as its sdkContainer. Most entries wrap a provider in lazy, so the
 * provider runs on the first read of value and that instance is reused afterwards. The EmptyState
 * and SessionHolder entries are stored as the provider itself. A resolver that treats entries the
 * way LocalConfigurationResolver does invokes such a function entry on every lookup instead of
 * caching one result.
 */
package io.primer.android.internal

/**
 * Registry of core dependencies, each keyed by a BindingKey built from the class name plus its
 * KClass. Entries are filled only by registerDependencies.
 */
internal class CoreDependencyModule(val sdk: SessionCache) :
    MapHolder(), SdkContainerProvider {

    override val sdkContainer: SessionCache get() = sdk

    /**
     * Calling this again writes the same keys. Each new Lazy replaces the old one, and any
     * instance that was already built is dropped.
     */
    fun registerDependencies() {
        // The key pairs the Java class name with its KClass, so a lookup must build the same pair
        // to find the entry.
        BindingKey(CacheRegistry::class.java.name, CacheRegistry::class).let {
            map[it] = lazy(CacheRegistryProvider)
        }
        BindingKey(PaymentDependencies::class.java.name, PaymentDependencies::class).let {
            // Each provider receives this module. lazy delays building until the first read, so a
            // provider that looks up other keys through this module finds them only if they are
            // registered by then.
            map[it] = lazy(DependencyResolverLambda(this))
        }
        BindingKey(AnalyticsInteractor::class.java.name, AnalyticsInteractor::class).let {
            map[it] = lazy(AnalyticsDependencies(this))
        }
        BindingKey(EmptyState::class.java.name, EmptyState::class).let {
            // Stored without lazy, so if it is a function a resolver runs it on each lookup and
            // gets no cached instance.
            map[it] = EmptyStateFactory
        }
        BindingKey(HttpDataSource::class.java.name, HttpDataSource::class).let {
            map[it] = lazy(HttpClientDependencies(this))
        }
        BindingKey(
            VaultedPaymentMethodExchangeDataSourceRegistry::class.java.name,
            VaultedPaymentMethodExchangeDataSourceRegistry::class
        ).let {
            map[it] = lazy(ExchangeDataSourceRegistryProvider(this))
        }
        BindingKey(
            ServiceInstance::class.java.name,
            ServiceInstance::class
        ).let {
            map[it] = lazy(ServiceFactory)
        }
        BindingKey(PaymentMarker::class.java.name, PaymentMarker::class).let {
            map[it] = lazy(VaultedPaymentMethodDependenciesProvider(this))
        }

        BindingKey(
            EmptyMarker4::class.java.name,
            EmptyMarker4::class
        ).let {
            map[it] = lazy(EmptyMarkerResolver(this))
        }
        BindingKey(
            VaultedPaymentMethodsRepository::class.java.name,
            VaultedPaymentMethodsRepository::class
        ).let {
            map[it] = lazy(VaultedPaymentMethodsResolver(this))
        }

        BindingKey(
            VaultedPaymentMethodsDeleteInteractor::class.java.name,
            VaultedPaymentMethodsDeleteInteractor::class
        ).let {
            map[it] = lazy(VaultedPaymentDependenciesProvider(this))
        }

        BindingKey(CheckoutSource::class.java.name, CheckoutSource::class).let {
            map[it] = lazy(PaymentMethodDependencyResolver(this))
        }
        BindingKey(
            RemoteActionDataSource::class.java.name,
            RemoteActionDataSource::class
        ).let {
            map[it] = lazy(RemoteActionDataSourceResolver(this))
        }
        BindingKey(
            ConfigHolder::class.java.name,
            ConfigHolder::class
        ).let {
            map[it] = lazy(ClientSessionActionDependenciesProvider(this))
        }
        BindingKey(
            SessionHolder::class.java.name,
            SessionHolder::class
        ).let {
            // Stored unwrapped like the EmptyState entry, but it still receives this module, as
            // the lazy providers do.
            map[it] = DependencyResolver(this)
        }
        BindingKey(
            ActionInteractor::class.java.name,
            ActionInteractor::class
        ).let {
            map[it] = lazy(ActionInteractorResolver(this))
        }
    }
}
