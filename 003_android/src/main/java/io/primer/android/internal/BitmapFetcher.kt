/*
 * Downloads an image with the shared OkHttp client and decodes it into a Bitmap. The
 * callback-based call is turned into a suspend function through a cancellable continuation, and
 * the response body stream is buffered before BitmapFactory decodes it.
 */
package io.primer.android.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedInputStream
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okhttp3.Response

internal class BitmapFetcher(
    private val imageLoader: NetworkClientHolder,
    private val url: String
) {

    suspend fun fetch(): Bitmap =
        imageLoader.okHttpClient
            .newCall(Request.Builder().url(url).get().build()).let {
                suspendCancellableCoroutine<Response> { cont ->
                    val callback = OkHttpCallContinuation(cont, it)

                    it.enqueue(callback)

                    // The same callback object is registered as the cancellation handler, so a
                    // cancelled coroutine reaches it.
                    cont.invokeOnCancellation(callback)
                }
            }
            .body?.byteStream()
            .let { BufferedInputStream(it) }
            .use {
                BitmapFactory.decodeStream(it)
            }
}
