/*
 * Builds a confirmation key from the event's key, action and value, then reduces the confirmation
 * state with the default action type.
 */
package io.primer.android.internal

class ConfirmationMapper(
    private val mapper: ActionReducer
) : (ConfirmationState, ConfirmationEvent) -> Any {

    override fun invoke(action: ConfirmationState, state: ConfirmationEvent): Any {
        val key = ConfirmationKey(state.key, state.action, state.value)
        return mapper.reduce(action, key, ConfirmationActionType.DEFAULT)
    }
}
