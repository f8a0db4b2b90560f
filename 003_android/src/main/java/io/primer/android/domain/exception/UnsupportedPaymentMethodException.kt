/*
 * Fails with IllegalArgumentException for an unsupported payment method type, keeping that type
 * and an optional cause.
 */
package io.primer.android.domain.exception

class UnsupportedPaymentMethodException(
    val paymentMethodType: String,
    cause: Throwable? = null
) : IllegalArgumentException(
    "Cannot present $paymentMethodType because it is not supported.",
    cause
)
