/*
 * Sends one Unit downstream for every descriptor list that is emitted, even an empty one.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class UnitEmitCollector(private val downstream: FlowCollector<Unit>) :
    FlowCollector<List<PaymentMethodDescriptor>> {
    override suspend fun emit(value: List<PaymentMethodDescriptor>) {
        downstream.emit(Unit)
    }
}
