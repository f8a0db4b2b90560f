package io.primer.android

import androidx.annotation.ColorRes
import kotlinx.serialization.Serializable

/**
 * A color given as color resource ids, one for light mode and one for dark mode.
 */
@Serializable
class ResourceColor private constructor(
    @ColorRes val default: Int,
    @ColorRes val dark: Int
) : ColorData() {

    /**
     * With the constructor private, callers must create instances through valueOf.
     */
    companion object {

        /**
         * Creates a resource color; dark defaults to the light resource.
         *
         * @param default The color resource for light mode.
         * @param dark The color resource for dark mode.
         */
        fun valueOf(@ColorRes default: Int, @ColorRes dark: Int = default) = ResourceColor(default, dark)
    }
}
