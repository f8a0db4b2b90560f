/*
 * Wraps a payment method type as a PaymentMethodContext that has value equality.
 */
package io.primer.android.internal

public data class PaymentMethodContextParams(val paymentMethodType: String): PaymentMethodContext()
