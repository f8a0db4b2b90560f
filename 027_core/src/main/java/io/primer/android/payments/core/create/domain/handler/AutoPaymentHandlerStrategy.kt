/*
 * Turns a tokenized payment method straight into a payment by handing its token to the injected
 * create-payment interactor.
 */
package io.primer.android.payments.core.create.domain.handler

import io.primer.android.core.domain.BaseSuspendInteractor
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.payments.core.create.domain.model.CreatePaymentParams
import io.primer.android.payments.core.create.domain.model.PaymentDecision

internal class AutoPaymentHandlerStrategy(
    private val createPaymentInteractor:
    BaseSuspendInteractor<PaymentDecision, CreatePaymentParams>
) : PaymentHandlerStrategy {
    /**
     * Only the token string is forwarded, and the interactor's Result, whether success or failure,
     * is returned unchanged.
     */
    override suspend fun handle(
        paymentMethodTokenData: PrimerPaymentMethodTokenData
    ): Result<PaymentDecision> =
        createPaymentInteractor(CreatePaymentParams(paymentMethodTokenData.token))
}
