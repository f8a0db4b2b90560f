/*
 * Bundles the HTTP client, image file provider and timer event provider used for image loading,
 * and reports image loading durations as timer events.
 */
package io.primer.android.internal

import okhttp3.OkHttpClient

internal class ImageLoaderDependencies(
    val okHttpClient: OkHttpClient,
    val imagesFileProvider: ImagesFileProvider,
    val timerEventProvider: TimerEventProvider
) : HttpRepository {

    fun trackImageLoadingDuration(
        cacheFetchType: CacheOperation,
        paymentMethodType: String,
        imageDimensions: String
    ) {
        // The result of tryEmit is ignored, so an event the flow cannot accept at once is lost
        // rather than retried.
        timerEventProvider.events
            .tryEmit(
                TimerEvent(
                    TimerEventType.PM_IMAGE_LOADING_DURATION,
                    cacheFetchType,
                    null,
                    ImageLoadingDuration(imageDimensions, paymentMethodType)
                )
            )
    }
}
