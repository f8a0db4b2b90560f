/*
 * Transitions the handler to a TargetState wrapping the event payload, passing ReducerSideEffect.
 */
package io.primer.android.internal

internal class OnEventHandler(private val handler: ActionReducer) :
    (ReducerState, ReducerEvent) -> Any? {
    override fun invoke(state: ReducerState, event: ReducerEvent) =
        handler.transitionTo(state, TargetState(event.payload), ReducerSideEffect)
}
