/*
 * Forwards each keyboard visibility change to the card form fragment's handler.
 */
package io.primer.android.ui.fragments

private class KeyboardVisibilityListener(private val fragment: CardFormFragment) :
    (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        fragment.onKeyboardVisibilityChanged(visible)
    }
}
