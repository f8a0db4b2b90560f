package io.primer.android.internal

/**
 * Data class representing the UI state of an edit text input
 *
 * @property input The input data if any
 * @property validated Is the input data valid
 */
internal data class InputState(
    val input: CharSequence?,
    val validated: Boolean
)
