/*
 * Registers two actions on the given reducer, each under a ClassMatcher. OnEventAction goes under
 * DefaultEmptyAction's class and OnErrorEventAction under ErrorEvent's class. Both actions are
 * built around the same reducer.
 */
package io.primer.android.internal

internal object StateBindingsConfigurator : (ActionReducer) -> Unit {
    override fun invoke(state: ActionReducer) {
        state.registerOnAction(
            ClassMatcher(DefaultEmptyAction::class.java),
            OnEventAction(
                state
            )
        )
        state.registerOnAction(
            ClassMatcher(ErrorEvent::class.java),
            OnErrorEventAction(
                state
            )
        )
    }
}
