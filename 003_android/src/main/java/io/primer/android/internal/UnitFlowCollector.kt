/*
 * Turns each emitted list of payment method descriptors into a Unit emission on the wrapped
 * collector, discarding the list.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class UnitFlowCollector(
    private val collector: FlowCollector<Unit>

) : FlowCollector<List<PaymentMethodDescriptor>> {
    override suspend fun emit(value: List<PaymentMethodDescriptor>) {
        collector.emit(Unit)
    }

}
