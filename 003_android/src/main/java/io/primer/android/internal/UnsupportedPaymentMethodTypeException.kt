package io.primer.android.internal

/**
 * A standalone payment method was asked for whose type the session's configuration does not list.
 */
internal class UnsupportedPaymentMethodTypeException(val paymentMethodType: String) :
    IllegalStateException("Cannot present $paymentMethodType because it is not in the session's configuration.")
