/*
 * Decodes Base64 text into a Bitmap in the caller's coroutine context and hands it to the callback
 * on the main dispatcher.
 */
package io.primer.android.internal

import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Base64BitmapCoroutine(
    private val base64Data: String,
    private val callback: BitmapCallback
) {
    suspend fun decode() {
        val imageBytes = Base64.decode(base64Data, Base64.DEFAULT)
        // The bitmap is null if the bytes are not a decodable image.
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        withContext(Dispatchers.Main) {
            callback.onBitmapReady(bitmap)
        }
    }
}
