/*
 * Keeps analytics event requests in memory in one lazily created instance, held in a copy-on-write
 * list so it can be read and changed from several threads.
 */
package io.primer.android.analytics.data.datasource

import io.primer.android.internal.AnalyticsEventRequest

internal class LocalAnalyticsDataSource private constructor() {

    companion object {
        val instance: LocalAnalyticsDataSource by lazy {
            LocalAnalyticsDataSource()
        }
    }

    private val events = java.util.concurrent.CopyOnWriteArrayList<AnalyticsEventRequest>()

    fun addEvent(input: AnalyticsEventRequest) = events.add(input)
    fun addEvents(input: List<AnalyticsEventRequest>) = events.addAll(input)
    /**
     * Returns a separate copy, so events added or removed later do not change a list already
     * handed out.
     */
    fun get() = events.toList()
    fun remove(events: List<AnalyticsEventRequest>) = this.events.removeAll(events)
}
