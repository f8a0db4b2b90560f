/*
 * Reports screen height and width in pixels from display metrics.
 */
package io.primer.android.internal

import android.content.Context
import android.util.DisplayMetrics

internal class ScreenSizeProvider(private val context: Context) {

    /**
     * The factory gets this provider; the metrics are built on first use and then reused.
     */
    private val displayMetricsLazy: Lazy<DisplayMetrics> =
        lazy(DisplayMetricsFactory(this))

    fun getScreenData(): ScreenData {
        return ScreenData(
            height = displayMetricsLazy.value.heightPixels,
            width = displayMetricsLazy.value.widthPixels
        )
    }
}
