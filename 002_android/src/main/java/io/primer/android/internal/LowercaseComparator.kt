/*
 * Orders display items by label case-insensitively, so "apple" sorts before "Banana" even though
 * uppercase letters come first in plain string order.
 */
package io.primer.android.internal

import java.util.Comparator

internal class LowercaseComparator : Comparator<DisplayItem> {

    override fun compare(o1: DisplayItem, o2: DisplayItem): Int {
        val firstLabel = o1.label.lowercase()
        val secondLabel = o2.label.lowercase()
        return compareValues(firstLabel, secondLabel)
    }
}
