package io.primer.android.internal

/**
 * Completes a Stripe ACH payment session through the [completePaymentInteractor].
 */
internal class CompleteStripeAchPaymentSessionDelegate(
    val completePaymentInteractor: StripeAchCompletePaymentInteractor,
)
