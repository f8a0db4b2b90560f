package io.primer.android.internal

import org.json.JSONObject

/**
 * A context read back from stored events: its class is no longer known, so it keeps the JSON it
 * was written as and writes it again unchanged.
 */
internal class StoredAnalyticsContext(
    type: AnalyticsContextType,
    val json: JSONObject
) : AnalyticsContext(type) {

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<StoredAnalyticsContext> { it.json }

        /**
         * Null when the JSON names no known context type.
         */
        fun fromJson(json: JSONObject): StoredAnalyticsContext? =
            AnalyticsContextType.entries.firstOrNull { it.name == json.optString("contextType") }
                ?.let { StoredAnalyticsContext(it, json) }
    }
}
