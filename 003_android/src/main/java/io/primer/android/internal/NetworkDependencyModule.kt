/*
 * Registers the network dependencies in the inherited map and assembles the OkHttpClient that the
 * providers use. Each binding is wrapped in lazy, so its provider runs once on first access and
 * that value is reused afterwards. The providers receive this module, so they can read the same
 * map. buildOkHttpClient takes the analytics and logging interceptors from that map and throws
 * unless registerDependencies has added them.
 */
package io.primer.android.internal

import io.primer.android.analytics.data.interceptors.HttpAnalyticsInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class NetworkDependencyModule(internal val sdk: SessionCache) : MapHolder() {
    /**
     * Calling this again replaces the entries under the same keys, which discards any values
     * already computed.
     */
    fun registerDependencies() {
        map[BindingKey(HttpAnalyticsInterceptor::class.java.name, HttpAnalyticsInterceptor::class)] =
            lazy(HttpAnalyticsInterceptorFactory)
        map[BindingKey(LoggingInterceptor::class.java.name, LoggingInterceptor::class)] =
            lazy(LoggingInterceptorProvider(this))
        map[BindingKey(Cache::class.java.name, Cache::class)] =
            lazy(CacheProvider(this))
        map[BindingKey(OkHttpClient::class.java.name, OkHttpClient::class)] =
            lazy(OkHttpClientProvider(this))
        map[BindingKey(PrimerHttpClient::class.java.name, PrimerHttpClient::class)] =
            lazy(PrimerHttpClientFactory(this))
    }

    internal fun buildOkHttpClient(
        checkoutSessionIdDataSource: CheckoutSessionIdDataSource,
        clientTokenHolder: ClientTokenHolder,
        cache: Cache,
    ): OkHttpClient {
        // Because the binding is lazy, every client built here shares one interceptor instance.
        val httpAnalyticsInterceptor =
            when (
                val dependency =
                    map[BindingKey(HttpAnalyticsInterceptor::class.java.name, HttpAnalyticsInterceptor::class)]
            ) {
                is Function0<*> -> dependency.invoke() as HttpAnalyticsInterceptor
                is Lazy<*> -> dependency.value as HttpAnalyticsInterceptor
                else -> error("Unregistered type ${HttpAnalyticsInterceptor::class}")
            }
        val loggingInterceptor =
            when (
                val dependency =
                    map[BindingKey(LoggingInterceptor::class.java.name, LoggingInterceptor::class)]
            ) {
                is Function0<*> -> dependency.invoke() as LoggingInterceptor
                is Lazy<*> -> dependency.value as LoggingInterceptor
                else -> error("Unregistered type ${LoggingInterceptor::class}")
            }
        // Interceptors run in the order they are added, so the analytics and logging interceptors
        // see the request after HeaderInterceptor has handled it.
        return OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(HeaderInterceptor(checkoutSessionIdDataSource, clientTokenHolder))
            .addInterceptor(httpAnalyticsInterceptor)
            .addInterceptor(loggingInterceptor)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build()
    }
}
