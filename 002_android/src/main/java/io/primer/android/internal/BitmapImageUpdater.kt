/*
 * Shows the given bitmap in the image view of the owning screen's binding whenever update is
 * called.
 */
package io.primer.android.internal

import android.graphics.Bitmap

internal class BitmapImageUpdater(
    private val owner: ImageScreen,
    private val bitmap: Bitmap
) {

    fun update() {
        owner.binding
            .image
            .setImageBitmap(bitmap)
    }
}
