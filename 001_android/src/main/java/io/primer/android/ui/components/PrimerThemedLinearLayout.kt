/*
 * Does the same for a LinearLayout: while it is constructed, it reads the injected PrimerTheme and
 * sets as its background a GradientDrawable with the theme's radius on the top corners and its
 * dark-mode-aware background color.
 */
package io.primer.android.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.inject
import io.primer.android.ui.settings.PrimerTheme

@SuppressLint("RestrictedApi", "ViewConstructor")
internal class PrimerThemedLinearLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), SdkContainerProvider {

    private val theme: PrimerTheme by inject()

    init {
        with(GradientDrawable()) {
            val radius = theme.bottomSheetCornerRadius.getDimension(context)
            // Only the top corners are rounded
            cornerRadii = floatArrayOf(
                radius, radius, radius, radius,
                0f, 0f, 0f, 0f
            )
            // ColorStateList.valueOf wraps a single color, so the fill stays the same in every
            // view state, such as pressed or disabled.
            setColor(
                theme.backgroundColor.getColor(context, theme.isDarkMode).let { color ->
                    ColorStateList.valueOf(color)
                }
            )
            // Inside with, this is the drawable, so background is the view's own property.
            background = this
        }
    }
}
