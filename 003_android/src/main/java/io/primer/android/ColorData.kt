/*
 * Serializable color source that resolves to a color int for the light or dark theme, either from
 * stored values or by looking up a color resource.
 */
package io.primer.android

import android.content.Context
import androidx.core.content.ContextCompat
import io.primer.android.utils.UiMode
import kotlinx.serialization.Serializable

@Serializable
sealed class ColorData {
    fun getColor(context: Context, isDarkMode: Boolean? = null): Int {
        // A non-null isDarkMode overrides the device theme, while null defers to
        // UiMode.useDarkTheme.
        val isDarkTheme = isDarkMode ?: UiMode.useDarkTheme(context)
        return when (this) {
            is DynamicColor -> if (isDarkTheme) dark else default
            is ResourceColor -> ContextCompat.getColor(
                context, if (isDarkTheme) dark else default
            )
        }
    }
}
