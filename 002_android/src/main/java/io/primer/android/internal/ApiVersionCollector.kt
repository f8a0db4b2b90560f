/*
 * Converts each incoming ItemWrapper into an ApiVersion and forwards the result to the wrapped
 * collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ApiVersionCollector(val collector: FlowCollector<ApiVersion>) :
    FlowCollector<ItemWrapper> {
    override suspend fun emit(value: ItemWrapper) {
        // BT_WEB maps to V_210, and every other payment version type maps to V_220.
        val apiVersion = when (value.paymentVersionType) {
            PaymentVersionType.BT_WEB -> ApiVersion.V_210
            else -> ApiVersion.V_220
        }
        collector.emit(apiVersion)
    }
}
