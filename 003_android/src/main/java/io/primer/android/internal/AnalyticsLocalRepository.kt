package io.primer.android.internal

/**
 * The events stored on the device.
 */
internal class AnalyticsLocalRepository(val fileAnalyticsDataSource: AndroidAnalyticsSource) {
    fun get(): List<AnalyticsEvent2> = fileAnalyticsDataSource.read()

    fun save(events: List<AnalyticsEvent2>) = fileAnalyticsDataSource.write(events)
}
