package io.primer.android.core.logging

/**
 * Receives the SDK's log records. The host app may set its own through [PrimerLogging.logger].
 */
interface PrimerLogger {
    var logLevel: PrimerLogLevel

    fun log(primerLog: PrimerLog)
}
