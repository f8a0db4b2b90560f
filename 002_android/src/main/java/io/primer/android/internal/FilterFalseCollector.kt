/*
 * Forwards only false values to the wrapped collector, so every true emission is dropped without
 * output.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FilterFalseCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            collector.emit(value)
        }
    }
}
