package io.primer.android.internal

/** iPay88 refused payment [paymentId] (the gateway's transaction) of the merchant's [reference]. */
internal class PaymentFailedModel(
    val paymentId: String?,
    val reference: String?,
    val message: String?,
) : PrimerErrorModel() {
    override val errorId: String = "payment-failed"
    override val description: String = "The iPay88 payment $reference (transaction $paymentId) failed: $message"
    override val recoverySuggestion: String = "Pay again, or with another payment method."
}

/** iPay88's gateway could not be reached. */
internal object ConnectionErrorModel : PrimerErrorModel() {
    override val errorId: String = "connection-error"
    override val description: String = "The iPay88 gateway could not be reached."
    override val recoverySuggestion: String = "Check the device's internet connection and try again."
}
