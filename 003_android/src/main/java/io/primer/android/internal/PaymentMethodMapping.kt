package io.primer.android.internal

/**
 * Maps payment method types to their implementations.
 */
internal interface PaymentMethodMapping
