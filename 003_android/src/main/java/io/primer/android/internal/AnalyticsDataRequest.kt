package io.primer.android.internal

internal data class AnalyticsDataRequest(
    val data: List<AnalyticsEvent2>
) : JSONArraySerializable {
    companion object {
        /**
         * A static field, readable without going through the companion instance.
         */
        @JvmField
        val serializer: JSONArraySerializer<AnalyticsDataRequest> = JsonArraySerializer2()
    }
}
