package io.primer.android.ui.settings

import io.primer.android.ColorData

/**
 * Text colour for the default state.
 */
internal data class TextTheme(
    val defaultColor: ColorData
)
