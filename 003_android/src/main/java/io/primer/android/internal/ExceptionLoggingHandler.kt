/*
 * Flow error handler that only prints the throwable's stack trace.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class ExceptionLoggingHandler {
suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
    error.printStackTrace()
}
    }
