/*
 * Writes each log record to Android Logcat under the "PrimerSDK" tag, picking the Logcat level
 * from the record's subtype.
 */
package io.primer.android.internal

import android.util.Log
import io.primer.android.core.logging.PrimerLog
import io.primer.android.core.logging.PrimerLogLevel
import io.primer.android.core.logging.PrimerLogger

internal class AndroidPrimerLogger : PrimerLogger {

    override fun log(primerLog: PrimerLog) {
        // The level follows the subtype, and only ErrorLog passes a throwable on. A record of any
        // other subtype writes nothing, and log never reads logLevel.
        when (primerLog) {
            is PrimerLogRecord -> Log.d("PrimerSDK", primerLog.message)
            is InfoLog -> Log.i("PrimerSDK", primerLog.message)
            is WarningLog -> Log.w("PrimerSDK", primerLog.message)
            is ErrorLog -> Log.e(
                "PrimerSDK", primerLog.message,
                primerLog.throwable
            )
        }
    }

    override var logLevel: PrimerLogLevel = PrimerLogLevel.NONE
}
