/*
 * Adapts a downstream collector by converting each ItemWrapper to CheckoutData before forwarding
 * it, and suspends until downstream accepts the value.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector(private val downstream: FlowCollector<CheckoutData?>) :
    FlowCollector<ItemWrapper> {
    override suspend fun emit(value: ItemWrapper) = downstream.emit(value.toCheckoutData())
}
