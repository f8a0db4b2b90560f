package io.primer.android.ui.settings

import io.primer.android.ColorData
import io.primer.android.DimensionData
import io.primer.android.DynamicColor
import io.primer.android.DynamicDimension

/**
 * The look of the SDK's screens. isDarkMode null follows the device setting; true or false forces
 * the dark or light colors. The defaults are ARGB values and pixel sizes, so they need no
 * resources.
 */
class PrimerTheme internal constructor(
    internal val isDarkMode: Boolean? = null,
    internal val backgroundColor: ColorData = DynamicColor.valueOf(0xFFFFFFFF.toInt(), 0xFF171619.toInt()),
    internal val bottomSheetCornerRadius: DimensionData = DynamicDimension.valueOf(24f),
    internal val titleText: TextTheme = TextTheme(
        DynamicColor.valueOf(0xFF212121.toInt(), 0xFFFFFFFF.toInt())
    ),
    internal val subtitleText: TextTheme = TextTheme(
        DynamicColor.valueOf(0xFF757575.toInt(), 0xFFB3B3B3.toInt())
    ),
    internal val mainButton: ButtonTheme = ButtonTheme(
        defaultColor = DynamicColor.valueOf(0xFF2F98FF.toInt()),
        disabledColor = DynamicColor.valueOf(0xFFE0E0E0.toInt(), 0xFF424242.toInt()),
        errorColor = DynamicColor.valueOf(0xFFFF7279.toInt()),
        text = TextTheme(DynamicColor.valueOf(0xFFFFFFFF.toInt())),
        border = BorderTheme(
            defaultColor = DynamicColor.valueOf(0xFF2F98FF.toInt()),
            selectedColor = DynamicColor.valueOf(0xFF2F98FF.toInt()),
            errorColor = DynamicColor.valueOf(0xFFFF7279.toInt()),
            width = DynamicDimension.valueOf(0f)
        ),
        cornerRadius = DynamicDimension.valueOf(8f)
    )
) {

    /**
     * How text inputs are drawn: with a full outline or with an underline only.
     */
    enum class InputMode {
        OUTLINED,
        UNDERLINED
    }
}
