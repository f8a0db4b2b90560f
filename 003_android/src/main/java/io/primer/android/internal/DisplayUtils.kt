/*
 * Computes a usable screen height in pixels by taking the platform status bar height off the
 * default display's height, using deprecated WindowManager display calls.
 */
package io.primer.android.internal

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/**
 * Example: a 1080x2340 display with a 63px status bar gives 2340 - 63 - 1080 * 0 = 2277.
 */
@Suppress("DEPRECATION")
internal fun Context.getUsableScreenHeight(): Int {
    // The width term is multiplied by zero, so only the status bar height is taken off
    return getRealScreenHeight() -
        getStatusBarHeight() -
        getNavigationDarBarHeightPortrait() * 0
}

@Suppress("DEPRECATION")
private fun Context.getRealScreenHeight() =
    Point().also {
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
            defaultDisplay.getSize(it)
        }
    }.y

/**
 * getIdentifier returns 0 when the platform dimension is absent, so nothing is subtracted in that
 * case.
 */
@Suppress("DEPRECATION")
private fun Context.getStatusBarHeight(): Int =
    resources.getIdentifier("status_bar_height", "dimen", "android")
        .takeIf { it > 0 }?.let {
            resources.getDimensionPixelSize(it)
        } ?: 0

/**
 * Returns the display width (x) from the same size query, not a height.
 */
@Suppress("DEPRECATION")
private fun Context.getNavigationDarBarHeightPortrait(): Int =
    Point().also {
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
            defaultDisplay.getSize(it)
        }
    }.x
