/*
 * Fetches a bitmap for a URL on the IO dispatcher and sets it on the view.
 */
package io.primer.android.internal

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImageLoadCoroutine(
    private val view: ImageView,
    private val loader: NetworkClientHolder,
    private val url: String
) {
    suspend fun load() {
        try {
            val bitmap = withContext(Dispatchers.IO) {
                BitmapFetcher(loader, url).fetch()
            }
            view.setImageBitmap(bitmap)
        } catch (e: Exception) {
            // On any failure, the view's entry is taken out of the loader's weak cache and
            // cancelled.
            loader.weakCache.remove(view)?.cancel()
        }
    }
}
