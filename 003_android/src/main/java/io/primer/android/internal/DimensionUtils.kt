package io.primer.android.internal

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    // Size of 48dp in pixels for the given context.
    @JvmStatic
    fun dpToPx(context: Context): Float {
        // At display density 2.0 this returns 96f; at 1.5, 72f.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            context.resources.displayMetrics
        )
    }
}
