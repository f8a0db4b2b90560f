package io.primer.android.internal

/**
 * The events tracked in this process and not sent yet. Writers lock on this object.
 */
internal class AnalyticsDefaults {
    val analyticsEvents: MutableList<AnalyticsEventRequest> = mutableListOf()

    /**
     * A copy, so it can be read while events are added.
     */
    fun getEvents(): List<AnalyticsEventRequest> = synchronized(this) { analyticsEvents.toList() }

    /**
     * Drops the given events, once they have been sent.
     */
    fun remove(events: List<AnalyticsEventRequest>) {
        synchronized(this) { analyticsEvents.removeAll(events.toSet()) }
    }

    companion object {
        val instance: AnalyticsDefaults by lazy { AnalyticsDefaults() }
    }
}
