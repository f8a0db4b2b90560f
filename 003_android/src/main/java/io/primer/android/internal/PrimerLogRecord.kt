/*
 * Immutable log entry that pairs a PrimerLogLevel with its message and exposes both through the
 * PrimerLog interface.
 */
package io.primer.android.internal

import io.primer.android.core.logging.PrimerLog
import io.primer.android.core.logging.PrimerLogLevel

internal class PrimerLogRecord(
    override val logLevel: PrimerLogLevel,
    override val message: String
) : PrimerLog
