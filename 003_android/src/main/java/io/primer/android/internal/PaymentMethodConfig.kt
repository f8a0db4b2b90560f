package io.primer.android.internal

/**
 * Pairs a payment method type string with its options. options may be null.
 */
internal data class PaymentMethodConfig(
    val type: String,
    val options: PaymentMethodOptions?
)
