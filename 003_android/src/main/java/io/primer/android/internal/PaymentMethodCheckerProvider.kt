package io.primer.android.internal

/**
 * Gives access to the [paymentMethodCheckers] that payment method modules registered.
 */
internal class PaymentMethodCheckerProvider(
    val paymentMethodCheckers: PaymentMethodCheckerRegistry,
)
