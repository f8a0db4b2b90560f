/*
 * Adapts a String collector so that each emitted ItemWithId forwards only its item's id.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class IdMappingFlowCollector(private val collector: FlowCollector<String>) :
    FlowCollector<ItemWithId> {

    override suspend fun emit(value: ItemWithId) {
        return collector.emit(value.item.id)
    }
}
