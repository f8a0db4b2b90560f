package io.primer.android.internal

/**
 * Errors of a payment that the payments API created: [PaymentFailedError] when it failed or was
 * declined.
 */
internal sealed class PaymentError : PrimerErrorModel() {
    override val errorId: String
        get() = when (this) {
            is PaymentFailedError -> "payment-failed"
        }

    override val description: String
        get() = when (this) {
            is PaymentFailedError -> "The payment with id $paymentId was created or resumed but ended with status $paymentStatus."
        }
}
