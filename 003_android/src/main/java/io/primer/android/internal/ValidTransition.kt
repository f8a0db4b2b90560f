/*
 * A permitted checkout state change, with an optional side effect and a readable string form.
 */
package io.primer.android.internal

internal data class ValidTransition(val fromState: CheckoutState, val event: CheckoutEvent, val toState: CheckoutState, val sideEffect: ResultMarker?) : Transition() {

    override fun toString(): String =
        "Valid(fromState=$fromState, event=$event, toState=$toState, sideEffect=$sideEffect)"
}
