package io.primer.android.core.logging

import io.primer.android.internal.AndroidPrimerLogger

/**
 * Holds the logger that every SDK log record goes to. The default writes to Android's log and,
 * because the log carries unredacted HTTP traffic in that case, passes nothing until its level is
 * lowered.
 */
object PrimerLogging {
    @JvmStatic
    var logger: PrimerLogger = AndroidPrimerLogger()
}
