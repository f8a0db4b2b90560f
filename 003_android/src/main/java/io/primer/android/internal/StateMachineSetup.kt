/*
 * Registers two handlers on an ActionReducer, matched by event class: OnOrderCreated and
 * ErrorEvent.
 */
package io.primer.android.internal

internal object StateMachineSetup : (ActionReducer) -> Any? {
    override operator fun invoke(reducer: ActionReducer) {

        reducer.on(ClassMatcher(OnOrderCreated::class.java), PaymentMethodEventHandler(reducer))
        reducer.on(ClassMatcher(ErrorEvent::class.java), RuleOnLambda(reducer))
    }

}
