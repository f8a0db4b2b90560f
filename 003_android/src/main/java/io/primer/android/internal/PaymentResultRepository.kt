package io.primer.android.internal

/**
 * Keeps the result of the payment being processed.
 */
internal interface PaymentResultRepository
