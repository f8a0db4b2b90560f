/*
 * Shows input through displayedBin(6), ignoring whether a cursor change triggered it.
 */
package io.primer.android.internal

internal class MaskingTransformer : ValueTransformer() {

    override fun transform(value: String, isCursorChange: Boolean): String = value.displayedBin(6).toString()
}
