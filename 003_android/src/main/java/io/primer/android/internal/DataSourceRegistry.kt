/*
 * Registers two lazy bindings, keyed by class name and class, into the inherited map.
 */
package io.primer.android.internal

class DataSourceRegistry(
    val sdk: SessionCache
) : MapHolder() {

    fun registerDataSources() {
        val provider = ProviderFactory
        // Kotlin lazy runs the provider or resolver only on first access of value, then caches
        // that result.
        map[BindingKey(PaymentDataCollectorsFactory::class.java.name, PaymentDataCollectorsFactory::class)] =
            lazy(provider)
        val resolver = LoggingAnalyticsResolverImpl(this@DataSourceRegistry)
        map[BindingKey(ClearCacheOwner::class.java.name, ClearCacheOwner::class)] = lazy(resolver)
    }

}
