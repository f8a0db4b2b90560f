/*
 * Feeds DiffUtil two item lists, using a caller-supplied comparator to match items and plain
 * equality to detect changed contents.
 */
package io.primer.android.internal

import androidx.recyclerview.widget.DiffUtil

internal class ListDiffCallback(
    private val itemComparator: (Any, Any) -> Boolean,
    private val oldList: List<Any>,
    private val newList: List<Any>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return itemComparator(oldList[oldItemPosition], newList[newItemPosition])
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity comes from the comparator, but content uses equals, so data classes are
        // compared field by field.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }
}
