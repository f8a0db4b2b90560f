/*
 * Registers on the given ActionReducer one transition for CheckoutEvent and one for ErrorEvent,
 * each built around that same reducer.
 */
package io.primer.android.internal

internal object CheckoutStateRegistrar : (ActionReducer) -> Unit {
    override fun invoke(state: ActionReducer) {
        state.on(EventMatcher(CheckoutEvent::class.java), CheckoutEventTransition(state))

        state.on(EventMatcher(ErrorEvent::class.java), ErrorEventTransition(state))
    }
}
