/*
 * Adapts a CheckoutData flow into billing-address options, forwarding the first BILLING_ADDRESS
 * module's options, or null when none exists.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class BillingAddressCollector(
    private val collector: FlowCollector<SerializedMap?>
) : FlowCollector<CheckoutData> {

    override suspend fun emit(value: CheckoutData) {
        collector.emit(
            value.checkoutModules.firstOrNull {
                it.type == CheckoutDataFieldType.BILLING_ADDRESS
            }?.options
        )
    }
}
