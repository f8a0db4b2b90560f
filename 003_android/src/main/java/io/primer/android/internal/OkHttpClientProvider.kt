package io.primer.android.internal

import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * Builds the SDK's OkHttp client: the session id and client token come from the SDK's containers,
 * the cache from the network module's own map.
 */
internal class OkHttpClientProvider(
    private val component: NetworkDependencyModule,
) : () -> OkHttpClient {

    override fun invoke(): OkHttpClient =
        component.buildOkHttpClient(
            checkoutSessionIdDataSource = component.sdk.resolve<CheckoutSessionIdDataSource>(),
            clientTokenHolder = component.sdk.resolve<ClientTokenHolder>(),
            cache = component.resolve<Cache>(),
        )
}
