package io.primer.android.internal

/**
 * The buyer left the payment method's flow (e.g. its redirect page) before it completed.
 */
internal class PaymentMethodCancelledError(val paymentMethodType: String) : PaymentMethodError() {
    override val errorId: String = "payment-cancelled"
    override val description: String = "The payment with $paymentMethodType was cancelled."
    override val context = ErrorAnalyticsContext(errorId, paymentMethodType)
}
