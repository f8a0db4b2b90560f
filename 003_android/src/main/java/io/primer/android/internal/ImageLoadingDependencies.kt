/*
 * Registers image-loading bindings in the inherited map, keyed by name and type; each factory
 * receives this holder and so reaches sdk.
 */
package io.primer.android.internal

import okhttp3.Cache
import okhttp3.OkHttpClient

internal class ImageLoadingDependencies(internal val sdk: SessionCache) :
    MapHolder() {

    fun registerDependencies() {
        map[BindingKey("IMAGE_LOADING_CACHE", Cache::class)] = lazy(ImageLoadingCacheFactory(this))
        map[BindingKey("IMAGE_LOADING_CLIENT", OkHttpClient::class)] =
            lazy(HttpClientFactory(this))
        // Unlike the two entries above, this factory is stored without a lazy wrapper.
        map[BindingKey(NetworkClientHolder::class.java.name, NetworkClientHolder::class)] =
            NetworkClientHolderFactory(this)
    }
}
