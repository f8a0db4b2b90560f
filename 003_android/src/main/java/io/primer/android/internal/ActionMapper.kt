/*
 * Turns a redirect start action and redirect state into a reducer call keyed by status URL and
 * payment method type.
 */
package io.primer.android.internal

class ActionMapper(
    private val mapper: ActionReducer
) : (StartRedirect, OnRedirect) -> Any {

    override fun invoke(action: StartRedirect, state: OnRedirect): Any {
        val key = ActionKey(state.statusUrl, state.paymentMethodType)
        return mapper.reduce(action, key, ActionType.ON_REDIRECT)
    }
}
