/*
 * Emits into a collector everything the PayPal info use case yields for this token; a null payment
 * method type throws IllegalArgumentException before the use case runs.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class VaultedPaymentMethodFlow(
    private val tokenizationController: TokenizationController,
    private val tokenId: String,
    private val paymentMethodType: String?
) {
    suspend fun collectInto(collector: FlowCollector<Any?>) =
        collector.emitAll(
            tokenizationController
                .paypalInfoUseCase
                .execute(PaypalInfoParams(tokenId, requireNotNull(paymentMethodType)))
        )
}
