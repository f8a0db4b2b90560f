/*
 * Ignores the event and moves any state to TargetState with TransitionSideEffect through the
 * reducer.
 */
package io.primer.android.internal

class ResultOnHandler(private val handler: ActionReducer) : (MachineState, MachineEvent) -> Any? {

    override fun invoke(state: MachineState, event: MachineEvent) =
        handler.transitionTo(state, TargetState, TransitionSideEffect)
}
