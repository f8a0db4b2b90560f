package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.flow

/**
 * Sends events to the analytics URL each was tracked for; events without one are not sent.
 */
internal class AnalyticsRemoteRepository(val analyticsDataSender: AnalyticsDataSender) {

    /**
     * Emits the events that were sent; a URL whose upload fails leaves its events unsent.
     */
    @OptIn(kotlinx.coroutines.FlowPreview::class)
    fun send(events: List<AnalyticsEventRequest>): Flow<List<AnalyticsEventRequest>> = flow {
        val sent = events.filter { it.analyticsUrl != null }
            .groupBy { it.analyticsUrl!! }
            .entries
            .asFlow()
            .flatMapMerge { (url, group) ->
                analyticsDataSender.send(url, group).catch { }
            }
            .fold(emptyList<AnalyticsEventRequest>()) { acc, group -> acc + group }
        emit(sent)
    }
}
