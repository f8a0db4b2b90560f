/*
 * Lets a collector of billing agreement confirmations receive PaypalInfo, copying its config id,
 * token id and order id into each confirmation.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector(val downstream: FlowCollector<PaypalConfirmBillingAgreement>) : FlowCollector<PaypalInfo> {
    override suspend fun emit(value: PaypalInfo): Unit = downstream.emit(PaypalConfirmBillingAgreement(value.paymentMethodConfigId, value.tokenId, value.orderId))
}
