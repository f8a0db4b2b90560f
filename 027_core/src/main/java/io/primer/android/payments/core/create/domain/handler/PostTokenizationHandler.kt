package io.primer.android.payments.core.create.domain.handler

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.payments.core.create.domain.model.PaymentDecision

/**
 * Hands the tokenized payment method to the app, which creates the payment itself.
 */
interface PostTokenizationHandler {
    suspend fun handle(paymentMethodTokenData: PrimerPaymentMethodTokenData): Result<PaymentDecision>
}
