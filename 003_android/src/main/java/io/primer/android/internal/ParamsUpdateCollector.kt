/*
 * Streams the results of applying one BaseActionUpdateParams to the owning ActionInteractor's data
 * source into a caller's collector. collect stores the params on the owner. It then chains the
 * source through a transform, a per-item action, a mapper and a result transform, wraps the chain
 * with a callback, and emits every resulting value.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.BaseActionUpdateParams
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

internal class ParamsUpdateCollector(
    private val owner: ActionInteractor,
    private val params: BaseActionUpdateParams
) {
    public suspend fun collect(collector: FlowCollector<Any?>, value: Boolean) {
        // Stored on the owner before any stage of the flow runs.
        owner.params = params
        // Throws ClassCastException if the owner's handler is of any other type.
        val handler = owner.actionUpdateHandler as ClientSessionActionDependencies
        val flow = FlowOperators
            .wrap(
                handler.dataSource
                    .get()
                    .transformLatest(UpdateParamsTransform(handler, params))
                    .onEach(UpdateEachAction(handler))
                    .mapLatest(UpdateMapper())
                    .transformLatest(UpdateResultTransform(handler))
                    .onStart(UpdateStartAction(owner)),
                UpdateFlowCallback(owner)
            )
            .onEach(UpdateEmitAction(owner))
        // Suspends until the flow completes, emitting each value after UpdateEmitAction has seen
        // it.
        collector.emitAll(flow)
    }
}
