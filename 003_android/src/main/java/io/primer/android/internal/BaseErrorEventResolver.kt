package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

/**
 * Turns a throwable into a [PrimerError] with the mapper for its [ErrorSeverity], logs it and hands
 * it to [dispatch], which each checkout kind implements to reach its listener.
 */
internal abstract class BaseErrorEventResolver(
    private val errorMappers: (ErrorSeverity) -> ErrorMapper,
    private val logReporter: LogReporter
) {
    fun resolve(error: Throwable, errorMapperType: ErrorSeverity = ErrorSeverity.DEFAULT) {
        val primerError = errorMappers(errorMapperType).toPrimerError(error)
        logReporter.error(
            "${primerError.errorId}: ${primerError.description} (diagnosticsId: ${primerError.diagnosticsId})",
            error
        )
        dispatch(primerError)
    }

    protected abstract fun dispatch(error: PrimerError)
}
