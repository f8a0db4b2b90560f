/*
 * Adapts a PaymentRequest collector to accept PaymentInfo, copying the token, description and
 * items across.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class PaymentRequestFlowCollector(private val collector: FlowCollector<PaymentRequest>) :
    FlowCollector<PaymentInfo> {

    override suspend fun emit(value: PaymentInfo) {
        // If additionalData is null, the description and items are null.
        collector.emit(
            PaymentRequest(
                value.paymentMethodToken,
                value.additionalData?.description,
                value.additionalData?.items
            )
        )
    }
}
