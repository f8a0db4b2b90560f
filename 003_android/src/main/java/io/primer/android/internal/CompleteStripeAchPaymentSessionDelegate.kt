package io.primer.android.internal

import java.util.Date

/**
 * Completes a Stripe ACH payment session through the [completePaymentInteractor]: the payment's
 * complete URL is sent the time the buyer accepted the mandate.
 */
internal class CompleteStripeAchPaymentSessionDelegate(
    val completePaymentInteractor: StripeAchCompletePaymentInteractor,
) {
    suspend operator fun invoke(completeUrl: String, mandateTimestamp: Date): Result<Unit> =
        completePaymentInteractor.execute(
            CompletePaymentParams(completeUrl, "mandateSignatureTimestamp", DateFormatter.format(mandateTimestamp))
        )
}
