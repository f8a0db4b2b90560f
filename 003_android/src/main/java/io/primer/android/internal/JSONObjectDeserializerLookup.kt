package io.primer.android.internal

import org.json.JSONObject

internal object JSONObjectDeserializerLookup : (JSONObject) -> AnalyticsEvent2 {
    override fun invoke(jsonObject: JSONObject): AnalyticsEvent2 {
        // Throws NoSuchFieldException if the field is absent. get(null) below requires it to be
        // static.
        val field = AnalyticsEvent2::class.java
            .getDeclaredField("deserializer")

        return when (field.type) {
            // The declared type must be exactly JsonObjectDeserializer2. A subtype falls through
            // to the exception.
            JSONObjectDeserializer::class.java -> {
                val deserializer = field.get(null) as JSONObjectDeserializer<AnalyticsEvent2>
                deserializer.deserialize(jsonObject)
            }

            else -> throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
        }
    }
}
