/*
 * Logs each throwable it receives to the reporter at default severity.
 */
package io.primer.android.internal

class ThrowableLogger(private val presenter: ErrorReporterHolder) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        presenter.reporter.log(it, ErrorSeverity.DEFAULT)
    }
}
