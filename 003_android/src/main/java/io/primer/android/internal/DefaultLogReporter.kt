package io.primer.android.internal

import io.primer.android.core.logging.PrimerLog
import io.primer.android.core.logging.PrimerLogLevel
import io.primer.android.core.logging.PrimerLogging

/**
 * Hands each record to [PrimerLogging.logger], read at every call so a logger set later is used,
 * and only when the record's level is at or above the logger's level.
 */
internal class DefaultLogReporter : LogReporter {

    override fun debug(message: String) = report(PrimerLogRecord(PrimerLogLevel.DEBUG, message))

    override fun info(message: String) = report(InfoLog(message))

    override fun warn(message: String, throwable: Throwable?) =
        report(WarningLog(throwable?.message?.let { "$message: $it" } ?: message))

    override fun error(message: String, throwable: Throwable?) = report(ErrorLog(message, throwable))

    private fun report(primerLog: PrimerLog) {
        val logger = PrimerLogging.logger
        val level = logger.logLevel
        if (level != PrimerLogLevel.NONE && primerLog.logLevel >= level) {
            logger.log(primerLog)
        }
    }
}
