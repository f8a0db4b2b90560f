package io.primer.android.internal

/**
 * Logs an error caught from a flow with the default category.
 */
private class FlowErrorLogger2(private val owner: ErrorHandler2) {

    /**
     * The error is only logged here and is never rethrown.
     */
    fun logError(error: Throwable) {
        owner.errorLogger.log(error, category = ErrorSeverity.DEFAULT)
    }
}
