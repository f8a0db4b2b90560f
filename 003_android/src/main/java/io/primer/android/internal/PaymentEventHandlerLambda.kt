/*
 * Turns a LoadConfigurationEvent into a LoadConfiguration action and hands it, along with
 * LoadConfigurationEffect and the current state, to the reducer, returning the reducer's result.
 */
package io.primer.android.internal

internal class PaymentEventHandlerLambda(
    private val reducer: ActionReducer,
) : (DefaultEmptyAction, LoadConfigurationEvent) -> Any? {
    override fun invoke(state: DefaultEmptyAction, event: LoadConfigurationEvent): Any? = reducer.reduce(
        state,
        LoadConfiguration(event.params),
        LoadConfigurationEffect,
    )
}
