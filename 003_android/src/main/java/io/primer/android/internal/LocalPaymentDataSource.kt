package io.primer.android.internal

/**
 * The local store of the payment being processed, behind [LocalPaymentRepository]; nothing reads
 * or writes a payment through it yet.
 */
internal class LocalPaymentDataSource
