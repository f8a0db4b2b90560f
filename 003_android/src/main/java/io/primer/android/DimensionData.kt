/*
 * Serializable dimension source that yields a float or whole-pixel size, either returning a stored
 * value unscaled or reading a dimension resource.
 */
package io.primer.android

import android.content.Context
import kotlinx.serialization.Serializable

@Serializable
sealed class DimensionData {

    fun getDimension(context: Context): Float {
        return when (this) {
            is DynamicDimension -> this.default
            is ResourceDimension -> context.resources.getDimension(this.default)
        }
    }

    fun getPixels(context: Context): Int {
        // Stored values truncate, so 2.7f gives 2, whereas getDimensionPixelSize rounds resource
        // sizes.
        return when (this) {
            is DynamicDimension -> this.default.toInt()
            is ResourceDimension -> context.resources.getDimensionPixelSize(this.default)
        }
    }
}
