/*
 * Extends ExceptionErrorMapper by turning specific SDK exception types into matching PrimerError
 * models. Each model copies the exception's code, message, context or other details. Any throwable
 * not matched here is passed to the parent mapping.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

class PrimerErrorMapper : ExceptionErrorMapper() {

    override fun toPrimerError(throwable: Throwable): PrimerError {
        // The when expression takes the first branch whose type matches. If one of these exception
        // classes extends another, the branch that comes first decides the result.
        return when (throwable) {
            is CancelledPaymentException -> {
                // A cancelled payment maps to the NoOpDefaultHandler object and carries none of
                // the exception's data.
                NoOpDefaultHandler
            }
            is ErrorWithCodeException -> {
                ErrorWithCode(throwable.errorCode, throwable.message)
            }
            is ValidationException -> {
                // ValidationError and NetworkError receive an empty string when the message is
                // null. ErrorWithCode and SdkError receive the message unchanged.
                ValidationError(throwable.message.orEmpty(), throwable.validationErrors)
            }
            is ResolutionContextException -> {
                NetworkError(throwable.message.orEmpty(), throwable.context)
            }
            is ApiErrorException -> {
                ContextualPrimerError(throwable.errorCode, throwable.context)
            }
            is HttpErrorException -> {
                HttpError(throwable.errorCode, throwable.context)
            }
            is ThreeDsChallengeFailedException -> {
                PaymentError(
                    throwable.context,
                    throwable.transactionStatus,
                    throwable.transactionId,
                    throwable.errorCode
                )
            }
            is SdkClosedException -> {
                SdkError(throwable.errorCode, throwable.message)
            }
            is ValidationDetailsException -> {
                ValidationDetailsError(
                    throwable.errorCode,
                    throwable.details,
                    throwable.context
                )
            }
            is UnsupportedException -> {
                CardNetworkContext(throwable.cardNetwork, throwable.context)
            }
            is InvalidProtocolVersionException -> {
                // The protocol version that failed to initialize travels into ThreadError together
                // with the exception context.
                ThreadError(throwable.initProtocolVersion, throwable.context)
            }
            else -> super.toPrimerError(throwable)
        }
    }
}
