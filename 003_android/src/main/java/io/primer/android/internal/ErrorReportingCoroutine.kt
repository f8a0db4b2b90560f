/*
 * A suspend lambda object that maps the stored throwable through a new ExceptionErrorMapper. It
 * passes the result to errorHandler with a null first argument.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import kotlinx.coroutines.CoroutineScope

internal class ErrorReportingCoroutine(
    val errorHandler: (Any?, PrimerError?) -> Unit,
    val error: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        errorHandler.invoke(null, ExceptionErrorMapper().toPrimerError(error))
    }
}
