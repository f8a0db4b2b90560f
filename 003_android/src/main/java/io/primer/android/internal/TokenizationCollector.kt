/*
 * Tokenizes an order: the order id becomes the payment instrument, and the other request fields
 * pass through together with the owner's session intent. Values the flow emits go to
 * TokenizationCollectorHandler.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

class TokenizationCollector(
    private val owner: ErrorHandler2,
    private val request: PaypalOrderInfo
) {
    suspend fun collect(scope: CoroutineScope) {
        owner.tokenizationFlowHandler.tokenizeFlow(
            TokenizationParams(
                TokenizationRequestParams(
                    paymentInstrument = request.orderId,
                    vaultOnSuccess = request.vaultOnSuccess,
                    customerId = request.customerId,
                    sdkCompleteUrl = request.sdkCompleteUrl,
                    paymentMethodType = request.paymentMethodType
                ),
                owner.getSessionIntent()
            )
        ).catch {
            // catch sees only errors raised upstream of it, not those from
            // TokenizationCollectorHandler; FailureHandler receives the downstream collector.
            FailureHandler(owner).handle(this, it)
        }.collect(TokenizationCollectorHandler(owner))
    }
}
