/*
 * On construction, starts a background coroutine that passes the events returned by
 * fileAnalyticsDataSource.get() to localAnalyticsDataSource.addEvents.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal data class AnalyticsInitDataRepository(
    private val analyticsDataSender: NetworkClient,
    private val localAnalyticsDataSource: ErrorMapper2,
    private val fileAnalyticsDataSource: OrderRepository
) {

    init {
        initialize()
    }

    /**
     * Each call launches another coroutine in a fresh IO scope; the returned Job lets callers wait
     * or cancel.
     */
    fun initialize(): Job = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
        localAnalyticsDataSource.addEvents(fileAnalyticsDataSource.get())
    }
}
