package io.primer.android.internal

import android.graphics.Bitmap

/** Takes the image a [Base64BitmapCoroutine] decoded; null when the bytes were no image. */
internal fun interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap?)
}
