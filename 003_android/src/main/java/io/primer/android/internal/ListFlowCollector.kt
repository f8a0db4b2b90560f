/*
 * Forwards each emitted list to the wrapped collector as Unit, so the list's contents are dropped.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class ListFlowCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        collector.emit(Unit)
    }
}
