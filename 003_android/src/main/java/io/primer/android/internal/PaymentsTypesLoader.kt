package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

internal class PaymentsTypesLoader(
    private val paymentsTypesInteractor: ClientSessionConfigFlow,
    private val analyticsInteractor: AnalyticsInteractor
) {

    /**
     * SupervisorJob lets one failed fetch end without cancelling the scope or sibling fetches.
     */
    private val scope = CoroutineScope(SupervisorJob())

    fun fetch(params: AnalyticsEventParams) {
        scope.launch {
            paymentsTypesInteractor.fetch(params)
        }
    }

    fun cancelAll() {
        GlobalConfigurationCacheDataSource.entryCache = null
        // Only the children are cancelled, so the scope stays usable for later fetch calls.
        scope.coroutineContext.job.cancelChildren()
    }
}
