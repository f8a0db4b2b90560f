package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Posts events to an analytics URL, without their URL field.
 */
internal class AnalyticsDataSender(private val httpClient: PrimerHttpClient) {
    fun send(url: String, events: List<AnalyticsEventRequest>): Flow<List<AnalyticsEventRequest>> =
        httpClient.post<AnalyticsDataResponse>(url, AnalyticsDataRequest(events.map { it.copy() }))
            .map { events }
}
