package io.primer.android.internal

/**
 * The use case that completes a Stripe ACH payment once its mandate is accepted.
 */
internal interface StripeAchCompletePaymentInteractor {
    suspend fun execute(params: CompletePaymentParams): Result<Unit>
}
