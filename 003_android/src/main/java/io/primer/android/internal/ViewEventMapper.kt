/*
 * Reduces the current state through the reducer using the next-view key and the view action type.
 */
package io.primer.android.internal

internal class ViewEventMapper(
    private val mapper: ActionReducer
) : (PrimerState<Any>, ViewEvent) -> Any {

    override fun invoke(state: PrimerState<Any>, action: ViewEvent): Any {
        return mapper.reduce(state, NextViewState, ViewActionType)
    }
}
