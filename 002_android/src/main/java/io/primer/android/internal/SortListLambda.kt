/*
 * Returns a new list ordered by ItemComparator and leaves the receiver unchanged.
 */
package io.primer.android.internal

internal fun <T> List<T>.SortListLambda(): List<T> = sortedWith(ItemComparator<T>())
