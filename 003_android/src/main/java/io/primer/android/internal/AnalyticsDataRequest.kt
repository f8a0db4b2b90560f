/*
 * Wraps a list of analytics events as one request that is serialized as a JSON array.
 */
package io.primer.android.internal

internal data class AnalyticsDataRequest(
    val data: List<AnalyticsEventRequest>
) : JSONArraySerializable {
    companion object {
        @JvmField
        val serializer: JSONArraySerializer<AnalyticsDataRequest> = AnalyticsDataRequestSerializer()
    }
}
