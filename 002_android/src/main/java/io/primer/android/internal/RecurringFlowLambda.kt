/*
 * Ignores the upstream value and emits every value from the interactor, run with
 * InteractorParams(true).
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RecurringFlowLambda(
    private val provider: DataFlowProvider
) : suspend (FlowCollector<Any?>, UpstreamValue) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: UpstreamValue) {
        collector.emitAll(provider.interactor.execute(InteractorParams(true)))
    }
}
