package io.primer.android.internal

/**
 * Errors of a payment method's own flow, as opposed to those of the payment that it created.
 */
internal abstract class PaymentMethodError : PrimerErrorModel()
