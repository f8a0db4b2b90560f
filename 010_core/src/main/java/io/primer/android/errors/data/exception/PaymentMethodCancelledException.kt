package io.primer.android.errors.data.exception

/**
 * The payment with [paymentMethodType] was cancelled before it completed.
 */
class PaymentMethodCancelledException(val paymentMethodType: String) :
    Exception("Payment method $paymentMethodType was cancelled")
