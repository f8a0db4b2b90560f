/*
 * Analytics context of type CACHE_SOURCE that holds a ConfigurationSource, written to JSON as the
 * enum constant's name under the "source" key and read back from that key.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.ConfigurationSource
import org.json.JSONObject

internal data class CacheSourceAnalyticsContext(
    val source: ConfigurationSource
) : AnalyticsContext(AnalyticsContextType.CACHE_SOURCE) {

    companion object {
        val serializer = JSONObjectSerializer<CacheSourceAnalyticsContext> {
            JSONObject().apply { put("source", it.source.name) }
        }

        val deserializer =
            io.primer.android.internal.JSONObjectDeserializer<CacheSourceAnalyticsContext> {
                // valueOf throws IllegalArgumentException for a name matching no constant, and
                // getString throws when the key is absent.
                CacheSourceAnalyticsContext(ConfigurationSource.valueOf(it.getString("source")))
            }
    }
}
