package io.primer.android.internal

/**
 * The parameters of a payment method session that tokenizes the payment method being paid with.
 */
internal interface SessionParams : UseCaseParams
