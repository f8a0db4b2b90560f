/*
 * Drives checkout states: dispatch finds the definition whose predicate matches the current state,
 * takes the first transition whose predicate accepts the event, and stores the target state.
 * Listeners receive every result, valid or invalid; valid ones then run exit callbacks of the old
 * state and entry callbacks of the new one.
 */
package io.primer.android.internal

import java.util.concurrent.atomic.AtomicReference

internal class StateMachine(private val definition: StateMachineDefinition) {

    private val currentState = AtomicReference(definition.initialState)

    fun dispatch(event: StateEvent): TransitionResult {
        // Reading, choosing and setting the state happen under one lock, so two dispatches cannot
        // both leave the same state; callbacks run after the lock is released.
        val transition = synchronized(this) {
            currentState.get().let { state ->
                transition(state, event).also { result ->
                    if (result is ValidTransition) currentState.set(result.toState)
                }
            }
        }

        definition.listeners.forEach { it(transition) }
        if (transition is ValidTransition) {
            findDefinition(transition.fromState).onExit.forEach {
                it(transition.fromState, event)
            }
            findDefinition(transition.toState).onEntry.forEach {
                it(transition.toState, event)
            }
        }
        return transition
    }

    private fun transition(
        state: CheckoutState,
        event: StateEvent
    ): TransitionResult = findDefinition(state).transitions.entries.let {
        it.firstOrNull { (key) -> key(event) }
            ?.let { (_, value) ->
                value(state, event).let { to ->
                    ValidTransition(
                        state,
                        event,
                        to.toState,
                        to.sideEffect
                    )
                }
            } ?: InvalidTransition(state, event)
    }

    private fun findDefinition(
        state: CheckoutState
    ): StateDefinition {
        val definition = definition.definitions
            .filter { (key) -> key(state) }
            .values
            .firstOrNull()

        // A state with no matching definition makes dispatch throw IllegalStateException.
        check(definition != null) {
            "Missing definition for state ${state::class.java.simpleName}!"
        }

        return definition
    }
}
