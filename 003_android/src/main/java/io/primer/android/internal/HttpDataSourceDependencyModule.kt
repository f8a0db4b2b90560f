package io.primer.android.internal

/**
 * Registry of the PayPal configuration provider and the HTTP data source over the SDK client.
 */
internal class HttpDataSourceDependencyModule(val sdk: SessionCache) : MapHolder() {

    val dependencyChain: SessionCache get() = sdk

    /**
     * Registers the HTTP data source; the PayPal configuration provider's resolver is still left out
     * of the build for classes it misses. The entry it adds once that compiles:
     */
    fun registerDependencies() {
        // PayPalConfigProvider <- DependencyResolverProvider (lazy)
        map[BindingKey(HttpDataSource::class.java.name, HttpDataSource::class)] = lazy(HttpDataSourceProvider(this))
    }
}
