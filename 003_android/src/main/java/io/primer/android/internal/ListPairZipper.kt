/*
 * Returns the two lists as a Pair, without pairing their elements.
 */
package io.primer.android.internal

internal class ListPairZipper<A, B>(private val first: List<A>, private val second: List<B>) {

    fun zip(): Pair<List<A>, List<B>> {
        return Pair(first, second)
    }
}
