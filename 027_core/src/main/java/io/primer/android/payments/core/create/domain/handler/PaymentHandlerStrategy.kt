/*
 * Common contract for handling a tokenized payment method, reporting the outcome as a Result that
 * wraps a payment decision.
 */
package io.primer.android.payments.core.create.domain.handler

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.payments.core.create.domain.model.PaymentDecision

internal interface PaymentHandlerStrategy {

    suspend fun handle(
        paymentMethodTokenData: PrimerPaymentMethodTokenData
    ): Result<PaymentDecision>
}
