package io.primer.android.internal

import android.content.Context
import okhttp3.Cache
import java.io.File

/**
 * Builds the HTTP cache of the image-loading client, in its own folder under the cache directory
 * of the Context that the SDK container provides.
 */
internal class ImageLoadingCacheFactory(
    private val module: ImageLoadingDependencies
) : () -> Cache {

    override fun invoke(): Cache = Cache(
        directory = File(module.sdk.resolve<Context>().cacheDir, "primer_image_cache"),
        // 5 MB
        maxSize = 5242880L
    )
}
