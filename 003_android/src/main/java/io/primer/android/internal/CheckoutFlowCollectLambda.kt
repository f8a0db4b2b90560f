/*
 * Suspend function that wraps the given vault payment instrument params with the checkout session
 * intent, tokenizes them and forwards every value of the resulting flow to the given collector.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class CheckoutFlowCollectLambda(private val flowSource: HeadlessRawDataManager) :
    suspend (FlowCollector<Any?>, BaseVaultPaymentInstrumentParams) -> Unit {
    override suspend fun invoke(
        receiver: FlowCollector<Any?>,
        actionParams: BaseVaultPaymentInstrumentParams
    ) {
        val observable = flowSource.tokenizationInteractor.tokenizeFlow(
            TokenizationParams(actionParams, PrimerSessionIntent.CHECKOUT)
        )
        receiver.emitAll(observable)
    }
}
