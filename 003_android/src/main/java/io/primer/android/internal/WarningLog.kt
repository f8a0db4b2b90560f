/*
 * A log entry that carries the given message and is always at warning level.
 */
package io.primer.android.internal

import io.primer.android.core.logging.PrimerLog
import io.primer.android.core.logging.PrimerLogLevel

internal class WarningLog(
    override val message: String
) : PrimerLog {
    override val logLevel: PrimerLogLevel = PrimerLogLevel.WARNING
}
