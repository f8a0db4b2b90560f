/*
 * Registers SingleStateEventAction on the given reducer under a ClassMatcher built from
 * SingleStateEvent's class.
 */
package io.primer.android.internal

internal object SingleStateBindings : (ActionReducer) -> Unit {
    override fun invoke(state: ActionReducer) {
        state.registerOnAction(ClassMatcher(SingleStateEvent::class.java), SingleStateEventAction(state))
    }
}
