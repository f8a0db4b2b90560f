/*
 * Holds a current value and its maximum for tracking form progress.
 */
package io.primer.android.ui

data class FormProgressState(
    val current: Int,
    val max: Int,
)
