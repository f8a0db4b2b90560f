/*
 * Holds a button's label resource, placement and loading flag as immutable data.
 */
package io.primer.android.internal

internal data class ButtonState(
    val labelId: Int,
    val placement: Placement = Placement.CENTER,
    val loading: Boolean = false,
)
