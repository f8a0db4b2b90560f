/*
 * Forwards any throwable to the parent handler's errorReporter, tagged as ACTION_UPDATE.
 */
package io.primer.android.internal

internal class ThrowableReporter(private val parent: ClientSessionActionHandler) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        parent.errorReporter.report(error, ReportEventType.ACTION_UPDATE)
    }
}
