/*
 * Turns a PrimerError into a log line or an analytics error message; the two calls are separate,
 * so a caller wanting both must make both.
 */
package io.primer.android.internal

import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity
import io.primer.android.domain.error.models.PrimerError

/**
 * Reports errors: [notifyError] logs one under its reference, [dispatchError] tracks it in
 * analytics.
 */
internal class ClearCacheOwner(
    private val logReporter: LogReporter,
    private val analyticsInteractor: AnalyticsInteractor
) {
    fun notifyError(reference: String, error: PrimerError) {
        // For reference "R" this writes "R: <errorId>: <description> (diagnosticsId: <id>)".
        logReporter.error("$reference: ${error.errorId}: ${error.description} (diagnosticsId: ${error.diagnosticsId})")
    }

    suspend fun dispatchError(error: PrimerError) {
        // Collecting with an empty block suspends until the tracking flow completes and throws
        // away whatever it emits.
        analyticsInteractor(
            MessageAnalyticsParams(
                messageType = MessageType.ERROR_MESSAGE,
                message = error.description,
                severity = Severity.ERROR,
                diagnosticsId = error.diagnosticsId,
                context = error.context
            )
        ).collect {}
    }
}
