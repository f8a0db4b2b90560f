package io.primer.android.internal

import org.json.JSONObject

internal data class CacheSourceAnalyticsContext(
    val source: StorageType
) : AnalyticsContext(AnalyticsContextType.CACHE_SOURCE) {

    companion object {
        val serializer = JSONObjectSerializer<CacheSourceAnalyticsContext> {
            // Stores the enum name so the deserializer can restore it with valueOf.
            JSONObject().apply { put("source", it.source.name) }
        }

        val deserializer =
            io.primer.android.internal.JSONObjectDeserializer<CacheSourceAnalyticsContext> {
                // An unknown name throws IllegalArgumentException; a missing key throws
                // JSONException.
                CacheSourceAnalyticsContext(StorageType.valueOf(it.getString("source")))
            }
    }
}
