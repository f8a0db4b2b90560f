/*
 * Maps a screen's density bucket to a fixed scale factor, rounding in-between buckets up to the
 * next standard step; unlisted buckets fall back to the platform's own density value.
 */
package io.primer.android.internal

import android.util.DisplayMetrics

@Suppress("MagicNumber")
val DisplayMetrics.densityScale: Float
    get() = when (densityDpi) {
        DisplayMetrics.DENSITY_LOW -> 0.75f
        DisplayMetrics.DENSITY_MEDIUM -> 1.0f
        DisplayMetrics.DENSITY_HIGH -> 1.5f
        // 280 dpi would be 1.75 by ratio to 160, but is rounded up to 2.0 here.
        DisplayMetrics.DENSITY_280, DisplayMetrics.DENSITY_XHIGH -> 2.0f
        DisplayMetrics.DENSITY_360, DisplayMetrics.DENSITY_400, DisplayMetrics.DENSITY_420, DisplayMetrics.DENSITY_440,
        DisplayMetrics.DENSITY_450, DisplayMetrics.DENSITY_XXHIGH -> 3.0f
        DisplayMetrics.DENSITY_560, DisplayMetrics.DENSITY_XXXHIGH -> 4.0f

        else -> density
    }
