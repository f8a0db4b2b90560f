package io.primer.android.internal

import io.primer.android.core.logging.PrimerLog
import io.primer.android.core.logging.PrimerLogLevel

/**
 * An error record; the throwable, when there is one, is written with its stack trace.
 */
internal class ErrorLog(
    override val message: String,
    val throwable: Throwable? = null
) : PrimerLog {
    override val logLevel: PrimerLogLevel = PrimerLogLevel.ERROR
}
