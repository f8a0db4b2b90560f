/*
 * Configures a StateBuilder for the payment flow. It sets the builder's initial state from the
 * constructor argument, then registers one handler per event class, each keyed by a StateKey of
 * that class.
 */
package io.primer.android.internal

internal class PaymentFlowStateBuilder(private val initialState: CheckoutState) :
    (StateBuilder) -> Unit {

    @Suppress("LongMethod")
    override fun invoke(builder: StateBuilder) {
        builder.run {
            // The qualified this is needed because inside run the bare name resolves to the
            // builder's own initialState, which would assign it to itself.
            initialState = this@PaymentFlowStateBuilder.initialState

            register(StateKey(DefaultEmptyAction::class.java), EmptyActionHandler)
            register(StateKey(LoadConfiguration::class.java), LoadConfigurationHandler)
            register(StateKey(EventContext::class.java), StateBindingsConfigurator)
            register(StateKey(StartRedirectEvent::class.java), StartRedirectHandler)
            register(StateKey(ActionKey::class.java), ActionKeyHandler)
            register(StateKey(PaymentMethodDataEvent::class.java), PaymentMethodHandler)
            register(StateKey(CheckoutStateEvent::class.java), CheckoutStateRegistrar)
        }
    }
}
