/*
 * Entry point for turning a tokenized payment method into a payment decision, taking the session
 * intent so implementations can choose how it is handled.
 */
package io.primer.android.payments.core.create.domain.handler

import io.primer.android.PrimerSessionIntent
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.payments.core.create.domain.model.PaymentDecision

internal interface PaymentMethodTokenHandler {

    suspend fun handle(
        paymentMethodTokenData: PrimerPaymentMethodTokenData,
        primerSessionIntent: PrimerSessionIntent
    ): Result<PaymentDecision>
}
