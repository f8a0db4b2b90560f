/*
 * Suspend block that sends one fixed message as info through the delegate's log reporter.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope

internal class ReportLogCoroutine(private val loggingDelegate: StripeAchMandateTimestampLoggingDelegate, private val message: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loggingDelegate.logReporter.info(message)
    }
}
