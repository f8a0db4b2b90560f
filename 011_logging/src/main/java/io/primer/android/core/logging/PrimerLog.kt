package io.primer.android.core.logging

/**
 * One log record handed to a [PrimerLogger].
 */
interface PrimerLog {
    val logLevel: PrimerLogLevel
    val message: String
}
