/*
 * Image resource id plus an optional text resource id and arguments.
 */
package io.primer.android.internal

internal data class LoadingState(
    val imageResIs: Int,
    val textResId: Int? = null,
    val args: Any? = null
)
