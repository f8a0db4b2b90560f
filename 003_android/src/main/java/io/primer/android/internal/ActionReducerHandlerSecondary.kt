/*
 * Adapts an ActionReducer to a (ReducerScope, ReducerEvent) function that ignores the event and
 * passes fixed reducer transition constants.
 */
package io.primer.android.internal

internal class ActionReducerHandlerSecondary(private val reducer: ActionReducer) :
    (ReducerScope, ReducerEvent) -> Any? {
    override fun invoke(state: ReducerScope, event: ReducerEvent): Any? =
        reducer.transitionTo(state, ReducerTransitionState, ReducerTransitionEffect)
}
