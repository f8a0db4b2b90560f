/*
 * Configures a state machine builder with the given initial checkout state. It also registers a
 * transition or registrar for each of seven classes, each matched through a ClassMatcher.
 */
package io.primer.android.internal

internal class StateMachineConfigurator(private val initialState: CheckoutState) :
    (StateMachineBuilder) -> Unit {

    override fun invoke(builder: StateMachineBuilder) {
        builder.apply {
            // The qualified this is needed because inside apply the builder's own initialState
            // property shadows the constructor parameter.
            this.initialState = this@StateMachineConfigurator.initialState
            register(ClassMatcher(ReducerContext::class.java), ReducerContextTransition)
            register(ClassMatcher(PaymentAction::class.java), PaymentActionTransition)
            register(ClassMatcher(HandlingStarted::class.java), HandlingStartedTransition)
            register(ClassMatcher(HandlingFinished::class.java), HandlingFinishedTransition)
            register(ClassMatcher(HandlingResult::class.java), SessionStateRegistrar)
            register(ClassMatcher(LoadingPaypalInfo::class.java), LoadingPaypalInfoTransition)
            register(ClassMatcher(ClassFunctionFive::class.java), ScreenStateRegistrar)
        }
    }
}
