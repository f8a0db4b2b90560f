/*
 * Turns a thrown exception into a PrimerError by matching its runtime type, and splits HTTP status
 * failures further by code. An exception that matches nothing becomes UnexpectedError. So does an
 * HTTP failure that is not 401, not 5xx and not a client error. UnexpectedError carries the
 * exception's message, or an empty string when the message is null. The class is open, so
 * subclasses may override toPrimerError.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import java.io.IOException

open class ExceptionErrorMapper : ErrorMapper {

    override fun toPrimerError(throwable: Throwable): PrimerError {
        // Branches are tested from top to bottom, so an exception that matches several types takes
        // the first branch it matches.
        return when (throwable) {
            is IOException -> ConnectivityError(throwable.message.orEmpty())
            is SerializationException -> SerializationError(throwable.message.orEmpty())
            is WrappedException -> DeserializationError(throwable.message.orEmpty())
            is HttpStatusException -> when {
                // 401 is tested before the other status branches. It therefore becomes
                // UnauthorizedError even where isClientError would also be true.
                throwable.code == 401 -> UnauthorizedError(throwable.error.description, throwable.code)
                // Any code of 500 or above, for example 503, becomes ServerError carrying the
                // diagnostics id.
                throwable.code >= 500 -> ServerError(throwable.error.diagnosticsId, throwable.code)

                // ClientError gets the description as it is, while its context gets an empty
                // string when the description is null.
                throwable.isClientError -> ClientError(
                    throwable.code,
                    throwable.error.description,
                    throwable.error.diagnosticsId,
                    ClientErrorContext(throwable.error.diagnosticsId, throwable.error.description.orEmpty())
                )

                else -> UnexpectedError(throwable.message.orEmpty())
            }

            is CodedException -> CodedError(throwable.errorCode)
            is InvalidClientTokenException -> InvalidTokenError
            is ExpiredClientTokenException -> ExpiredTokenError
            is MissingConfigurationException -> MissingConfigurationError
            is IllegalValueException -> InvalidValueError(throwable.key, throwable.message)
            is ValidationException -> ValidationError(
                throwable.validationError,
                throwable.validationErrorMessage,
                throwable.validationValue
            )
            is InvalidUrlException -> InvalidUrlError(throwable.message.orEmpty())
            is ThreeDsChallengeFailedException -> ThreeDsError.of(throwable)
            is ThreeDsSdkException -> ThreeDsError.of(throwable)
            is PaymentMethodCancelledException -> PaymentMethodCancelledError(throwable.paymentMethodType)
            else -> UnexpectedError(throwable.message.orEmpty())
        }
    }
}
