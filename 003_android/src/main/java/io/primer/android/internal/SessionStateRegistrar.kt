/*
 * Registers on the given ActionReducer transitions for SessionStartEvent and SessionFinishEvent,
 * each created with that same reducer.
 */
package io.primer.android.internal

internal object SessionStateRegistrar : (ActionReducer) -> Unit {
    override fun invoke(state: ActionReducer) {
        state.on(EventMatcher(SessionStartEvent::class.java), SessionStartTransition(state))

        state.on(EventMatcher(SessionFinishEvent::class.java), SessionFinishTransition(state))
    }
}
