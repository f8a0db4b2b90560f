/*
 * Resolved button styling that groups state colours, a nested text theme and a nested border
 * theme, and a corner radius.
 */
package io.primer.android.ui.settings

import io.primer.android.ColorData
import io.primer.android.DimensionData

internal data class ButtonTheme(
    val defaultColor: ColorData,
    val disabledColor: ColorData,
    val errorColor: ColorData,
    val text: TextTheme,
    val border: BorderTheme,
    val cornerRadius: DimensionData
)
