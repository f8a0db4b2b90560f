/*
 * Keeps one mutable list that replaceItems refills in place.
 */
package io.primer.android.internal

internal class ListHolder<T> {
    val items: ArrayList<T> = ArrayList()

    fun replaceItems(input: List<T>) {
        items.clear()
        items.addAll(input)
    }
}
