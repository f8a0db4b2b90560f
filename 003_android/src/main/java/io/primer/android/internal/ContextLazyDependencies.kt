package io.primer.android.internal

import android.content.Context
import android.util.DisplayMetrics

/**
 * The screen's metrics, read from the context's resources at each access, so a rotation shows.
 */
internal class ContextLazyDependencies(private val context: Context) {
    val value: DisplayMetrics
        get() = context.resources.displayMetrics
}
