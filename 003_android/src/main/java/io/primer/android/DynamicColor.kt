package io.primer.android

import androidx.annotation.ColorInt
import kotlinx.serialization.Serializable

/**
 * A color given as ARGB values, one for light mode and one for dark mode, independent of device
 * resources.
 */
@Serializable
class DynamicColor private constructor(
    @ColorInt val default: Int,
    @ColorInt val dark: Int
) : ColorData() {

    /**
     * With the constructor private, callers must create instances through valueOf.
     */
    companion object {

        /**
         * Creates a dynamic color; dark defaults to the light value.
         *
         * @param default The ARGB color for light mode.
         * @param dark The ARGB color for dark mode.
         */
        fun valueOf(@ColorInt default: Int, @ColorInt dark: Int = default) = DynamicColor(default, dark)
    }
}
