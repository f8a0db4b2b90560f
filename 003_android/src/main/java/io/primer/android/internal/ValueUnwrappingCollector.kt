/*
 * Forwards each emitted result downstream as its unwrapped value.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ValueUnwrappingCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws if the value is null or not a ResultWrapper.
        downstream.emit((value as ResultWrapper<*>).value)
    }
}
