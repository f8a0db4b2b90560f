/*
 * Registers start and end state handlers on an action reducer, matching each by state class. A
 * shared instance is kept in the companion.
 */
package io.primer.android.internal

import kotlin.jvm.internal.Lambda

internal class StateRegistrationLambda : Lambda<Unit>(1), (ActionReducer) -> Unit {
    override fun invoke(actionReducer: ActionReducer) {
        actionReducer.register(TypeMatcher(StartState::class.java), StartStateHandler(actionReducer))
        actionReducer.register(TypeMatcher(EndState::class.java), EndStateHandler(actionReducer))
    }
    companion object {
        val instance = StateRegistrationLambda()
    }
}
