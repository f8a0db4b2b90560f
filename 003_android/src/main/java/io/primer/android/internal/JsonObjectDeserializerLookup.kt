/*
 * Deserializes a JSONObject into JsonSerializationUtils. It reads that class's static field "e" by
 * reflection, checks that the field is a JSONObjectDeserializer, delegates to it, and casts the
 * result back.
 */
package io.primer.android.internal

import org.json.JSONObject

object JsonObjectDeserializerLookup : (JSONObject) -> JsonSerializationUtils {
    override fun invoke(json: JSONObject): JsonSerializationUtils {
        return JsonSerializationUtils::class
            .java
            .getDeclaredField("e")
            .let {
                if (it.type == JSONObjectDeserializer::class.java) {
                    it.get(null) as JSONObjectDeserializer<*>
                } else {
                    error("Deserializer is not of the type JSONObjectDeserializer")
                }
            }
            .deserialize(json) as JsonSerializationUtils
    }
}
