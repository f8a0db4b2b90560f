package io.primer.android

import kotlinx.serialization.Serializable

/**
 * A dynamic dimension value, which can be overridden at runtime independent of device resources.
 */
@Serializable
class DynamicDimension private constructor(
    val default: Float
) : DimensionData() {

    /**
     * With the constructor private, callers must create instances through valueOf.
     */
    companion object {

        /**
         * Creates a dynamic dimension with a given value.
         *
         * @param default The default dimension value.
         */
        fun valueOf(default: Float) = DynamicDimension(default)
    }
}
