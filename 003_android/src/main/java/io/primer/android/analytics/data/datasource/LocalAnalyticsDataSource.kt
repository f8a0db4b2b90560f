package io.primer.android.analytics.data.datasource

import io.primer.android.analytics.data.models.BaseAnalyticsEventRequest

internal class LocalAnalyticsDataSource private constructor() {

    companion object {
        val instance: LocalAnalyticsDataSource by lazy {
            LocalAnalyticsDataSource()
        }
    }

    private val events = java.util.concurrent.CopyOnWriteArrayList<BaseAnalyticsEventRequest>()

    fun addEvent(input: BaseAnalyticsEventRequest) = events.add(input)
    fun addEvents(input: List<BaseAnalyticsEventRequest>) = events.addAll(input)
    /**
     * Returns a copy, so callers can iterate it while events are added or removed.
     */
    fun get() = events.toList()
    /**
     * Drops every stored event equal to any in the list, duplicates included.
     */
    fun remove(events: List<BaseAnalyticsEventRequest>) = this.events.removeAll(events)
}
