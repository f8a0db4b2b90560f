/*
 * Summary row with an icon, whose label text comes from calling a function.
 */
package io.primer.android.ui

import androidx.annotation.DrawableRes

data class InteractiveSummaryItem(
    val name: String,
    @DrawableRes val iconId: Int,
    val getLabel: () -> String,
)
