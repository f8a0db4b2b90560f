/*
 * Downloads one payment-method image over OkHttp and writes the body to a local file, returning a
 * result that carries the image color, the URL, the file path and a local fallback image. Timer
 * events bracket the network call. A non-success response or any exception leaves the path unset,
 * but the result still has the fallback.
 */
package io.primer.android.internal

import io.primer.android.components.ui.assets.ImageColor
import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okhttp3.Response

class ImageDownloadLambda(
    private val downloader: ImageDownloader,
    private val config: PaymentMethodConfig,
    private val image: Pair<String, ImageColor>,
    private val displayMetadata: DisplayMetadata
) : suspend (CoroutineScope) -> ImageDownloadResult {

    override suspend fun invoke(scope: CoroutineScope): ImageDownloadResult {
        // START is logged before the request is built, keyed by payment method type and URL.
        downloader.logTimerEvent(TimerEventType.START, config.type, image.first)
        val request = Request.Builder().url(image.first).get().build()
        return try {
            val call = downloader.okHttpClient.newCall(request)
            // Suspends until OkHttp delivers the response; cancelling the coroutine cancels the call.
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = CallContinuationCallback(continuation, call)
                call.enqueue(callback)
                // The callback also handles cancellation, so cancelling the coroutine reaches the
                // OkHttp call.
                continuation.invokeOnCancellation(callback)
            }
            response.use {
                // END is logged only when a response arrives, so a failed or cancelled call
                // records no end event.
                downloader.logTimerEvent(TimerEventType.END, config.type, image.first)
                // isSuccessful covers codes 200 to 299; other codes skip writing a file.
                if (!it.isSuccessful) {
                    ImageDownloadResult(
                        image.second,
                        image.first,
                        localImage = resolveLocalImage(displayMetadata, image.second)
                    )
                } else {
                    // The whole body is read into memory with readBytes before it is written out.
                    val input = BufferedInputStream(it.body?.byteStream())
                    // For example, type "APAYA" with color "COLORED" gives the file name
                    // "apaya_colored". Locale.ROOT keeps lowercasing independent of the device
                    // locale.
                    val file = downloader.fileProvider.getFile(
                        "${config.type}_${image.second}".lowercase(Locale.ROOT)
                    )
                    FileOutputStream(file).use { output ->
                        output.write(input.readBytes())
                        output.flush()
                        ImageDownloadResult(
                            image.second,
                            image.first,
                            file.absolutePath,
                            resolveLocalImage(displayMetadata, image.second)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, whether network or I/O, yields the same fallback result as an
            // unsuccessful response.
            ImageDownloadResult(
                image.second,
                image.first,
                localImage = resolveLocalImage(displayMetadata, image.second)
            )
        }
    }
}
