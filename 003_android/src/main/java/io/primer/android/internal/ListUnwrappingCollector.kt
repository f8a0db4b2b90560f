/*
 * Adapts a list collector to configuration responses by emitting only each response's items
 * downstream and dropping its other fields.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class ListUnwrappingCollector(
    val downstream: FlowCollector<List<*>>,
) : FlowCollector<ConfigurationResponse> {
    override suspend fun emit(value: ConfigurationResponse) {
        downstream.emit(value.items)
    }
}
