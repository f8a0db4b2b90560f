/*
 * A flow error handler that ignores the throwable and emits nothing to the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

@Suppress("unused", "UNUSED_PARAMETER")
internal class FlowErrorHandler3 : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) = Unit
}
