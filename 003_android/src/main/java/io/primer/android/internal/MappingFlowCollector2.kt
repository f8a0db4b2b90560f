/*
 * Forwards each emitted ResultWrapper's value to the delegate; non-wrapper values fail the cast.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector2(
    private val delegate: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(result: Any?) {
        delegate.emit((result as ResultWrapper<*>).value)
    }
}
