/*
 * Adds the events to the local analytics store before sending, so they remain there even if
 * sending fails, then forwards everything the sender's flow emits to the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ListEmittingCollector<FlowEvent>(private val store: AnalyticsInitDataRepository) {
    suspend operator fun invoke(collector: FlowCollector<List<FlowEvent>>, envelopes : List<FlowEvent>) {
        store.localAnalyticsDataSource.events.addAll(envelopes)
        val events = store.analyticsDataSender.send(envelopes)
        collector.emitAll(events)
    }
}
