/*
 * Runs analytics collection in a scope owned by this object, and lets callers cancel that work
 * while clearing the globally cached configuration.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

internal class PaymentsTypesLoader(
    val paymentsTypesInteractor: ClientSessionConfigFlow,
    private val analyticsInteractor: AnalyticsInteractor
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later fetch calls can
     * still start.
     */
    private val scope = CoroutineScope(SupervisorJob())

    fun fetch(params: AnalyticsEventParams) {
        scope.launch {
            analyticsInteractor(params).collect()
        }
    }

    fun cancelAll() {
        GlobalConfigurationCacheDataSource.value = null
        // cancelChildren leaves the scope's own job active, so fetch can launch again after
        // cancelAll.
        scope.coroutineContext.job.cancelChildren()
    }
}
