/*
 * Completes a payment by passing the redirect result data, return URL and payment method type from
 * its params to the repository, and returns the repository's result unchanged.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class CompletePaymentUseCase(
    private val completePaymentRepository: CompletePaymentRepository,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineExecutor<CompletePaymentParams, Unit>(), StripeAchCompletePaymentInteractor {

    override suspend fun executeInternal(
        input: CompletePaymentParams,
    ): Result<Unit> = completePaymentRepository.completePayment(
        input.redirectResultData,
        input.returnUrl,
        input.paymentMethodType,
    )
}
