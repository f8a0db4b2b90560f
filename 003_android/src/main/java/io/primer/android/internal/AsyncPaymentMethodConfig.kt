/*
 * Immutable value pairing a payment method config id with a locale string.
 */
package io.primer.android.internal

internal data class AsyncPaymentMethodConfig(
    val paymentMethodConfigId: String,
    val locale: String
)
