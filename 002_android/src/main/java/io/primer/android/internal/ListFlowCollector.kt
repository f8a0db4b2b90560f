/*
 * Forwards only the data list of each token response to the wrapped collector, adapting one flow
 * type to another.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ListFlowCollector(val collector: FlowCollector<List<*>>) :
    FlowCollector<PaymentMethodTokenInternalResponse> {
    override suspend fun emit(value: PaymentMethodTokenInternalResponse) {
        collector.emit(value.data)
    }
}
