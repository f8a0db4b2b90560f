/*
 * Wraps a Boolean flow collector so each value goes downstream only while the interactor's current
 * state differs from the given update params.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.BaseActionUpdateParams
import kotlinx.coroutines.flow.FlowCollector

internal class ParamsChangeFilter(
    private val collector: FlowCollector<Boolean>,
    private val store: ActionInteractor,
    private val params: BaseActionUpdateParams
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (store.state != params) collector.emit(value)
    }
}
