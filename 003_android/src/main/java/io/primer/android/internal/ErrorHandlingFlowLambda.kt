/*
 * A flow error callback that reports PaymentEvent to the held ErrorHandler2 and ignores both the
 * collector and the throwable, which it does not rethrow.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorHandlingFlowLambda(
    private val state: ErrorHandler2,
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        error: Throwable,
    ) {
        state.onEvent(PaymentEvent)
    }
}
