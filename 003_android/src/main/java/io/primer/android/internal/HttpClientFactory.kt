/*
 * Builds an OkHttp client with the image-loading cache and the SDK logging interceptor. Both are
 * resolved from the container, and each invocation produces a new client.
 */
package io.primer.android.internal

import okhttp3.Cache
import okhttp3.OkHttpClient

internal class HttpClientFactory(
    private val container: ImageLoadingDependencies
) : () -> OkHttpClient {

    override fun invoke(): OkHttpClient = createHttpClient()

    private fun createHttpClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.cache(container.resolve<Cache>("IMAGE_LOADING_CACHE"))
        val logging = container.sdk.resolve<LoggingInterceptor>()
        okHttpClientBuilder.addInterceptor(logging)
        return okHttpClientBuilder.build()
    }
}
