/*
 * Runs the configuration interactor with client token params and transforms each configuration
 * emission together with the given payment data. Every transformed value is re-emitted to the
 * collector.
 */
package io.primer.android.internal

import com.google.android.gms.wallet.PaymentData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class PaymentDataFlowCollector(
    private val paymentData: PaymentData,
    private val owner: PaymentViewModel
) : suspend (FlowCollector<Any?>, Unit) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Unit) {
        val flow = owner.configurationInteractor.execute(
            ClientTokenParams()
        ).transformLatest(PaymentDataTransformer(paymentData, owner, null))
        collector.emitAll(flow)
    }
}
