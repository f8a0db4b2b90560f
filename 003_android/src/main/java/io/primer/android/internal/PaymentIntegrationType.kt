package io.primer.android.internal

/**
 * The integrations a payment method descriptor can be offered in: the drop-in checkout or the
 * headless checkout.
 */
internal enum class PaymentIntegrationType {
    DROP_IN,
    HEADLESS
}
