/*
 * Forwards each emitted descriptor list downstream only when it holds at least one element, so
 * empty lists are silently dropped.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyListCollector(private val downstream: FlowCollector<List<PaymentMethodDescriptor>>) :
    FlowCollector<List<PaymentMethodDescriptor>> {
    override suspend fun emit(value: List<PaymentMethodDescriptor>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
