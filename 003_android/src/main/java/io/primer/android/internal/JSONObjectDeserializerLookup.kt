/*
 * Turns a JSONObject into an AnalyticsEventRequest by reading that class's static deserializer
 * field through reflection and delegating to it.
 */
package io.primer.android.internal

import org.json.JSONObject

internal object JSONObjectDeserializerLookup : (JSONObject) -> AnalyticsEventRequest {
    override fun invoke(jsonObject: JSONObject): AnalyticsEventRequest {
        val field = AnalyticsEventRequest::class.java
            .getDeclaredField("deserializer")

        // The field's declared type must equal JSONObjectDeserializer exactly, so a field declared
        // as a subtype falls to the else branch and throws.
        return when (field.type) {
            JSONObjectDeserializer::class.java -> {
                val deserializer = field.get(null) as JSONObjectDeserializer<AnalyticsEventRequest>
                deserializer.deserialize(jsonObject)
            }

            else -> throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
        }
    }
}
