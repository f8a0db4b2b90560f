/*
 * Works as a suspend function object that submits raw data for tokenization. The interactor's flow
 * is transformed by a handler lambda, its errors are caught, and the result is collected.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transformLatest

internal class RawDataSubmitCoroutine(
    private val handler: HeadlessRawDataManager,
    private val paymentMethodType: String,
    private val rawData: PrimerRawData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // transformLatest cancels the running transform when a new value arrives, so only the
        // handling of the latest emission completes.
        handler.paymentTokenizationInteractor.execute(
            RawDataRequest(paymentMethodType, rawData)
        ).transformLatest(CheckoutFlowCollectLambda(handler)).catch(CatchHandler()).collect(RawDataFlowCollector)
    }
}
