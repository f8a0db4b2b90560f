package io.primer.android.internal

/**
 * A row of a selection list; [type] tells the adapter which kind of view holder shows it.
 */
internal interface ListItem {
    fun type(): Int
}
