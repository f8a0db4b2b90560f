/*
 * Wraps an ActionReducer as a two-argument function that passes the scope on, ignores the event
 * and always asks for the same transition.
 */
package io.primer.android.internal

import kotlin.jvm.functions.Function2

internal class ActionHandlerLambda(
    private val delegate: ActionReducer
) : Function2<ActionScope, ActionEvent, Any> {
    override fun invoke(scope: ActionScope, event: ActionEvent): Any =
        delegate.transition(scope, TargetState, TransitionSideEffect)
}
