package io.primer.android

import androidx.annotation.DimenRes
import kotlinx.serialization.Serializable

/**
 * A dimension given as a dimension resource id, resolved against the device resources when read.
 */
@Serializable
class ResourceDimension private constructor(
    @DimenRes val default: Int
) : DimensionData() {

    /**
     * With the constructor private, callers must create instances through valueOf.
     */
    companion object {

        /**
         * Creates a resource dimension.
         *
         * @param default The dimension resource.
         */
        fun valueOf(@DimenRes default: Int) = ResourceDimension(default)
    }
}
