/*
 * Adapts a collector of completed values so that it accepts completion results, forwarding the
 * data only when the status is COMPLETE.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class CompletionCollector<T>(
    val collector: FlowCollector<CompletedValue<T>>
) :
    FlowCollector<CompletionResult<T>> {
    /**
     * Any other status throws IllegalCompletionException instead of emitting.
     */
    override suspend fun emit(value: CompletionResult<T>) {
        collector.emit(
            with(value) {
                when (status) {
                    ResultStatus.COMPLETE -> CompletedValue(data)
                    else -> throw IllegalCompletionException()
                }
            }
        )
    }
}
