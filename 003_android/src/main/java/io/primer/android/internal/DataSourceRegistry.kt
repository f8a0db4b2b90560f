package io.primer.android.internal

class DataSourceRegistry(
    val sdk: SessionCache
) : MapHolder() {

    fun registerDataSources() {
        val provider = ProviderFactory.instance
        // Stored as Lazy, so each entry is built on first lookup and then reused.
        definitions[DependencyKey(PaymentDataCollectorsFactory::class.java.name, PaymentDataCollectorsFactory::class)] =
            lazy(provider)
        val resolver = LoggingAnalyticsResolver(this@DataSourceRegistry)
        definitions[DependencyKey(ClearCacheOwner::class.java.name, ClearCacheOwner::class)] = lazy(resolver)
    }

}
