/*
 * Delegates to the file source without caching; save replaces the whole stored list, never
 * appends.
 */
package io.primer.android.internal

/**
 * The events stored on the device.
 */
internal class AnalyticsLocalRepository(val fileAnalyticsDataSource: AndroidAnalyticsSource) {
    fun get(): List<AnalyticsEventRequest> = fileAnalyticsDataSource.read()

    fun save(events: List<AnalyticsEventRequest>) = fileAnalyticsDataSource.write(events)
}
