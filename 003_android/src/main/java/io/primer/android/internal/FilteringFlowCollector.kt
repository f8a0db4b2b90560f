package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

// Passes on only values that are false.
internal class FilteringFlowCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null or non-Boolean values throw here instead of being dropped.
        if (value as Boolean) return
        downstream.emit(value)
    }
}
