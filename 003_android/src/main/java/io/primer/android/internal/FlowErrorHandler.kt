/*
 * Reports each caught throwable to onError, wrapped by Error, and emits nothing to the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class FlowErrorHandler(
    private val onError: (Throwable) -> Unit
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, throwable: Throwable) {
        onError(Error(throwable))
    }
}
