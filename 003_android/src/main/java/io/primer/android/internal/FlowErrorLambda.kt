package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Swallows the error, so the flow ends without emitting or rethrowing.
 */
private suspend fun flowError(it: FlowCollector<Any?>, ex: Throwable) {
    // The error is ignored.
}
