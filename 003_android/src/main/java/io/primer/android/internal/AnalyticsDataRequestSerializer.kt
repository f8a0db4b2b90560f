/*
 * Turns an AnalyticsDataRequest into a JSON array with one element per entry in its data. Each
 * entry is converted by a serializer that is read through reflection from a static field of
 * AnalyticsEventRequest. The field is looked up again for every entry.
 */
package io.primer.android.internal

import org.json.JSONArray

internal class AnalyticsDataRequestSerializer : JSONArraySerializer<AnalyticsDataRequest> {
    override fun serialize(t: AnalyticsDataRequest): JSONArray =
        JSONArray().also { json ->
            t.data.forEach {
                // Each event type keeps its serializer in the static field "c".
                val serializer =
                    AnalyticsEventRequest::class.java.getDeclaredField(
                        "serializer",
                    ).let {
                        // The field's declared type must equal JSONObjectSerializer exactly, so
                        // even a subtype throws IllegalStateException and no array is returned.
                        if (it.type == JSONObjectSerializer::class.java) {
                            @Suppress("UNCHECKED_CAST")
                            it[null] as JSONObjectSerializer<AnalyticsEventRequest>
                        } else {
                            error("Serializer is not of the type JSONObjectSerializable")
                        }
                    }
                json.put(serializer.toJson(it))
            }
        }
}
