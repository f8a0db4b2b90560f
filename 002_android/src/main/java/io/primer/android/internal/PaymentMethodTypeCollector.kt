/*
 * Records the payment method type from a tokenization result, then emits Unit to signal
 * completion.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

@Suppress("MagicNumber")
internal class PaymentMethodTypeCollector(
    private val useCase: PaymentMethodTypeInteractor,
    private val params: TokenizationResultParams
) {

    suspend fun collect(collector: FlowCollector<Unit>) {
        useCase.paymentMethodTypeDataSource.update(
            params.paymentMethodToken.paymentInstrumentData?.paymentMethodType.orEmpty()
        )
        collector.emit(Unit)
    }
}
