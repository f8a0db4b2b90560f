/*
 * Executes the data source with the stored request and drains the resulting flow, ignoring the
 * emitted values and the scope.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

internal class FlowCollectingLambda(
    private val source: ActionHandler,
    private val request: AnalyticsEventParams
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        source.dataSource.execute(request).collect()
}
