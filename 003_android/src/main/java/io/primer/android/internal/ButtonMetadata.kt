/*
 * Holds a button's display settings: icons, colors, border width, corner radius, text and icon
 * position. Every field except the icon list may be null.
 */
package io.primer.android.internal

data class ButtonMetadata(
    val iconDisplayMetadata: List<*>,
    val backgroundColor: ColorMetadata?,
    val borderColor: ColorMetadata?,
    val borderWidth: BorderWidthMetadata?,
    val cornerRadius: Float?,
    val text: String?,
    val textColor: ColorMetadata?,
    val iconPosition: IconPosition?
)
