/*
 * Handles a flow failure by passing the fixed ErrorEvent to the error handler.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorCollector(private val errorHandler: ErrorHandler) {

    suspend operator fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        errorHandler.handle(ErrorEvent)
    }
}
