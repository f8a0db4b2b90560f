package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes an exception caught in a flow on to [handler], wrapped in an [Error].
 */
class FlowErrorHandler (private val handler: (Error) -> Unit) {
    /**
     * The throwable becomes the cause of a new Error, and nothing is emitted to the collector.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        handler.invoke(Error(error))
    }
}
