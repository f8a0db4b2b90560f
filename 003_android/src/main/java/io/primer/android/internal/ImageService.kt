package io.primer.android.internal

/**
 * Registry of the image loader's dependencies: the image-loading client, the file provider and the
 * timer events, taken from the containers of [sdk].
 */
internal class ImageService(val sdk: SessionCache) : MapHolder() {

    /**
     * Registers nothing yet: its resolver is still left out of the build for classes it misses.
     * The entry it adds once that compiles:
     */
    fun registerDependencies() {
        // ImageLoaderDependencies <- ImageLoadingClientFactory (lazy)
    }
}
