package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Runs on Dispatchers.IO unless another dispatcher, such as a test one, is passed in.
 */
internal class CompletePaymentUseCase(
    private val completePaymentRepository: CompletePaymentRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineExecutor<CompletePaymentParams, CompletePaymentResult>() {
    override val coroutineDispatcher: CoroutineDispatcher
        get() = dispatcher

    /**
     * The repository result is returned as is, with no mapping or retry.
     */
    override suspend fun performAction(
        input: CompletePaymentParams,
    ): Result<CompletePaymentResult> = completePaymentRepository.completePayment(
        input.redirectResultData,
        input.returnUrl,
        input.paymentMethodType,
    )
}
