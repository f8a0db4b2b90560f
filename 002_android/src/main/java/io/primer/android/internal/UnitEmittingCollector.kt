/*
 * Collector that discards each received list of diagnostics event properties and emits Unit
 * downstream, one per list, even an empty one.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class UnitEmittingCollector(private val collector: FlowCollector<Unit>) :
    FlowCollector<List<DiagnosticsEventProperties>> {
    override suspend fun emit(value: List<DiagnosticsEventProperties>) {
        collector.emit(Unit)
    }
}
