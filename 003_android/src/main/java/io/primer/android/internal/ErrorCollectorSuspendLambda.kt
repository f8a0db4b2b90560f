/*
 * Each time it is invoked as a suspending flow error step, it hands ErrorEvent to the wrapped
 * ErrorHandler2.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorCollectorSuspendLambda(
    private val handler: ErrorHandler2
) {
    suspend operator fun invoke(collector: FlowCollector<ErrorEvent>, e: Throwable?) {
        handler.handle(ErrorEvent)
    }
}
