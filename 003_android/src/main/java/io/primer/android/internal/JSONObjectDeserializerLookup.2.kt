package io.primer.android.internal

import org.json.JSONObject

internal object JSONObjectDeserializerLookup : (JSONObject) -> AnalyticsEvent2 {
    override fun invoke(jsonObject: JSONObject): AnalyticsEvent2 {
        // Throws NoSuchFieldException if the field is absent. get(null) below requires it to be
        // static.
        val field = AnalyticsEvent2::class.java
            .getDeclaredField("d")

        return when (field.type) {
            // The declared type must be exactly JsonObjectDeserializer2. A subtype falls through
            // to the exception.
            JsonObjectDeserializer2::class.java -> {
                val deserializer = field.get(null) as JsonObjectDeserializer2<AnalyticsEvent2>
                deserializer.deserialize(jsonObject)
            }

            else -> throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
        }
    }
}
