/*
 * Sets a TextView's start and end compound drawables from resource ids, tinting each one
 * optionally and leaving the top and bottom slots empty. startTint defaults to endTint, so passing
 * a single tint colors both icons. A resource id of 0 puts no drawable on that side.
 */
package io.primer.android.internal

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

// A tint of 0 leaves the drawable untinted.
internal fun TextView.setCompoundDrawables(
    @DrawableRes startRes: Int,
    @DrawableRes endRes: Int,
    @ColorInt endTint: Int = 0,
    @ColorInt startTint: Int = endTint,
) {

    val drawableStart =
        if (startRes != 0) {
            // A null theme resolves the drawable without theme attributes. If the lookup returns
            // null, ?.also is skipped and this side stays empty.
            ResourcesCompat.getDrawable(
                resources,
                startRes,
                null,
            )?.also {
                if (startTint != 0) {
                    DrawableCompat.setTint(
                        it,
                        startTint,
                    )
                    // SRC_IN keeps the drawable's alpha shape but replaces its colors with the
                    // tint, so the icon becomes a solid silhouette.
                    DrawableCompat.setTintMode(
                        it,
                        PorterDuff.Mode.SRC_IN,
                    )
                }
            }
        } else {
            null
        }
    val drawableTop: Drawable? = null
    val drawableEnd =
        if (endRes != 0) {
            ResourcesCompat.getDrawable(
                resources,
                endRes,
                null,
            )?.also {
                if (endTint != 0) {
                    DrawableCompat.setTint(
                        it,
                        endTint,
                    )
                    DrawableCompat.setTintMode(
                        it,
                        PorterDuff.Mode.SRC_IN,
                    )
                }
            }
        } else {
            null
        }

    // Positional order is left, top, right, bottom. Each drawable is sized to its intrinsic
    // bounds, and any earlier top or bottom drawable is cleared.
    setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, null)
}
