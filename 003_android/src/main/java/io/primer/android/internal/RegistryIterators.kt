package io.primer.android.internal

/**
 * Iterates over the containers of the SDK container in the order they were registered.
 */
internal object RegistryIterators {
    @JvmStatic
    fun iterate(sdk: SessionCache): Iterator<MapHolder> = sdk.cache.values.map { it as MapHolder }.iterator()
}
