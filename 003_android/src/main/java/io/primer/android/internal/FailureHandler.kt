/*
 * Flow error handler that ignores the throwable and moves the wrapped handler to ErrorState.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FailureHandler(
    private val `handler`: ErrorHandler2
) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        handler.update(ErrorState)
    }
}
