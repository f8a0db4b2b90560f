/*
 * Maps iPay88 exceptions to Primer errors. A failed payment keeps its transaction id, reference
 * and description, a connection error maps to a fixed model, and anything else goes to the base
 * mapper.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import io.primer.ipay88.api.exceptions.IPayConnectionErrorException
import io.primer.ipay88.api.exceptions.IPayPaymentFailedException

internal class IPayErrorMapper : ExceptionErrorMapper() {
    override fun toPrimerError(throwable: Throwable): PrimerError = when (throwable) {
        is IPayPaymentFailedException -> PaymentFailedModel(
            paymentId = throwable.transactionId,
            reference = throwable.refNo,
            message = throwable.errorDescription
        )

        is IPayConnectionErrorException -> ConnectionErrorModel

        else -> super.toPrimerError(throwable)
    }
}
