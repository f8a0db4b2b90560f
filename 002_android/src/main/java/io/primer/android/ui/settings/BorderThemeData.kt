/*
 * Border overrides given as Android colour and dimension resource ids; every field is nullable and
 * defaults to null, so any subset can be supplied.
 */
package io.primer.android.ui.settings

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

internal data class BorderThemeData(
    @ColorRes val defaultColor: Int? = null,
    @ColorRes val selectedColor: Int? = null,
    @ColorRes val errorColor: Int? = null,
    @DimenRes val width: Int? = null
)
