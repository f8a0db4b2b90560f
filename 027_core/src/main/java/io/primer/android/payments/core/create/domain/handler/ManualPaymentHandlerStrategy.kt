/*
 * Passes a tokenized payment method to the post-tokenization handler and returns its payment
 * decision Result; no payment is created here.
 */
package io.primer.android.payments.core.create.domain.handler

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData

internal class ManualPaymentHandlerStrategy(
    private val postTokenizationHandler: PostTokenizationHandler
) : PaymentHandlerStrategy {

    override suspend fun handle(
        paymentMethodTokenData: PrimerPaymentMethodTokenData
    ) = postTokenizationHandler.handle(paymentMethodTokenData)
}
