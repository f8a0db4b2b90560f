/*
 * Turns the reducer into a (scope, action) function that ignores the action and passes fixed view
 * transition constants.
 */
package io.primer.android.internal

internal class ActionReducerHandler(private val reducer: ActionReducer) : (ViewScope, ViewAction) -> Any? {
    override fun invoke(state: ViewScope, event: ViewAction): Any? =
        reducer.transitionTo(state, ViewTransitionState, ViewTransitionEffect)
}
