/*
 * Serves as the error handler of an analytics flow: any throwable is dropped and one fixed error
 * message is logged, nothing emitted.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class AnalyticsErrorLogLambda(val owner: AnalyticsInteractor) : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
        owner.logReporter.error(
            "Failed to add analytics events.",
            null,
        )
    }
}
