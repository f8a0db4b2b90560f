/*
 * Implements PaymentResultRepository and holds a LocalPaymentDataSource as its only field.
 */
package io.primer.android.internal

internal class LocalPaymentRepository(
    private val localPaymentDataSource: LocalPaymentDataSource
) : PaymentResultRepository
