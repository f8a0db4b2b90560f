/*
 * Maps the three transaction exceptions to matching PrimerError types and carries over their
 * transaction and order ids. Any other throwable falls through to the base ErrorMapper's mapping.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

internal class TransactionErrorMapper : ErrorMapper() {

    override fun toPrimerError(throwable: Throwable): PrimerError = when (throwable) {
        is TransactionException -> TransactionError(throwable.transactionId)
        is TransactionOrderException -> TransactionOrderError(throwable.transactionId, throwable.orderId)
        is TransactionStateException -> TransactionStateError(throwable.transactionId)
        else -> super.toPrimerError(throwable)
    }
}
