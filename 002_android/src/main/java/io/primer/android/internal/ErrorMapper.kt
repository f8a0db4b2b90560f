/*
 * Converts any Throwable into a PrimerError by its runtime type, checked in order so the first
 * matching branch wins. HTTP failures are further split by status code and error body. Any
 * throwable that matches no branch falls back to GenericPrimerError carrying its message. The
 * class and method are open, so subclasses can override the mapping.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import java.io.IOException

internal open class ErrorMapper {

    @Suppress("CyclomaticComplexMethod")
    open fun toPrimerError(throwable: Throwable): PrimerError = when (throwable) {
        is IOException -> NetworkError(throwable.message.orEmpty())

        is SerializationException -> SerializationError(throwable.message.orEmpty())

        is DeserializationException -> DeserializationError(throwable.message.orEmpty())

        is HttpResponseException -> when {
            // Branch order matters: 401 is matched before the API-error check, any code of 500 or
            // more maps to ServerError, and only the remaining codes, such as 404, reach
            // hasApiError.
            throwable.statusCode == 401 -> ServerError2(
                throwable.statusCode,
                throwable.errorBody.description
            )

            throwable.statusCode >= 500 -> ServerError(
                throwable.statusCode,
                throwable.errorBody.description,
                throwable.errorBody.diagnosticsId,
            )

            throwable.hasApiError() -> ApiError(
                throwable.statusCode,
                throwable.errorBody.description,
                throwable.errorBody.diagnosticsId,
                ApiErrorDescription(
                    throwable.errorBody.diagnosticsId,
                    throwable.errorBody.description.orEmpty()
                )
            )

            else -> GenericPrimerError(throwable.message.orEmpty(), null)
        }

        is PaymentMethodTypeException -> PaymentMethodTypeError(throwable.paymentMethodType)

        is CancelledException -> CancelledError

        is DeniedException -> DeniedError

        is UnsupportedException -> UnknownPrimerError

        else -> GenericPrimerError(throwable.message.orEmpty(), null)
    }
}
