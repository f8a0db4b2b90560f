package io.primer.android.internal

import org.json.JSONObject

internal object JsonObjectDeserializerProvider : (JSONObject) -> JsonSerializationUtils {
    override fun invoke(networkResponse: JSONObject): JsonSerializationUtils {
        // The deserializer is looked up by reflection on the static field of the target type.
        val field = JsonSerializationUtils::class.java.getDeclaredField("c")
        // The field type is checked before the static read, so a mismatch fails with a descriptive
        // exception rather than a cast error.
        if (field.type == JSONObjectDeserializer::class.java) {
            return (field.get(null) as JSONObjectDeserializer<*>).deserialize(
                networkResponse
            ) as JsonSerializationUtils
        }
        throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
    }
}
