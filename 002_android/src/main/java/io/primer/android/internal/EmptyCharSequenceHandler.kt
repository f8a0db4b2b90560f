/*
 * Text callback that ignores whatever it receives and returns Unit.
 */
package io.primer.android.internal

internal object EmptyCharSequenceHandler : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) = Unit
}
