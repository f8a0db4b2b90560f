/*
 * Flow collector that, for each Unit it receives, emits the ValueHolder's current string to the
 * downstream collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class MappingFlowCollector2: FlowCollector<Unit> {

    private val collector: FlowCollector<String>
    private val source: ValueHolder

    constructor(collector: FlowCollector<String>, source: ValueHolder) {
        this.collector = collector
        this.source = source
    }

    override suspend fun emit(value: Unit) {
        this.collector.emit(this.source.value)
    }
}
