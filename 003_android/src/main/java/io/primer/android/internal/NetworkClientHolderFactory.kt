package io.primer.android.internal

import okhttp3.OkHttpClient

/**
 * Builds a new [NetworkClientHolder] around the image-loading client of [module] on each call.
 */
internal class NetworkClientHolderFactory(
    private val module: ImageLoadingDependencies
) : () -> NetworkClientHolder {

    override fun invoke(): NetworkClientHolder =
        NetworkClientHolder(module.resolve<OkHttpClient>("IMAGE_LOADING_CLIENT"))
}
