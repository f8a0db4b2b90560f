/*
 * Forwards a status response as a ResultEvent carrying its id only when the status is COMPLETE;
 * any other status makes emit throw AsyncFlowIncompleteException instead.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CompletionStatusCollector(
    private val delegate: FlowCollector<ResultEvent>
) : FlowCollector<AsyncPaymentMethodStatusDataResponse> {
    override suspend fun emit(value: AsyncPaymentMethodStatusDataResponse) {
        if (value.status != AsyncPaymentMethodStatus.COMPLETE) throw AsyncFlowIncompleteException()

        delegate.emit(ResultEvent(value.id))
    }
}
