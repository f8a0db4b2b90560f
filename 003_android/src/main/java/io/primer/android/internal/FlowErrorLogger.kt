package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Prints the stack trace of a flow error; its collector-plus-throwable signature matches a flow
 * catch handler.
 */
internal class FlowErrorLogger {
    suspend operator fun invoke(
        collector: FlowCollector<*>,
        cause: Throwable
    ) {
        cause.printStackTrace()
    }
}
