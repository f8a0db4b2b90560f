/*
 * Maps throwables to PrimerError, turning HTTP client errors into ApiError and passing everything
 * else to the base mapper.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

internal class PrimerErrorMapper : ErrorMapper() {
    override fun toPrimerError(throwable: Throwable): PrimerError {
        return when {
            // Only codes 400 through 499 inclusive match. A 404 becomes an ApiError carrying the
            // response's error id and message, while a 500 falls through to the superclass.
            throwable is HttpResponseException && throwable.code in 400..499 ->
                ApiError(
                    responseCode = throwable.code,
                    description = throwable.error.errorMessage,
                    errorId = throwable.error.errorId,
                    context = ApiErrorContext(
                        throwable.error.errorId,
                        throwable.error.errorMessage
                    )
                )
            else ->
                super.toPrimerError(throwable)
        }
    }
}
