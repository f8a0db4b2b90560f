/*
 * Resolved border styling: colours for the default, selected and error states, plus a stroke
 * width.
 */
package io.primer.android.ui.settings

import io.primer.android.ColorData
import io.primer.android.DimensionData

internal data class BorderTheme(
    val defaultColor: ColorData,
    val selectedColor: ColorData,
    val errorColor: ColorData,
    val width: DimensionData
)
