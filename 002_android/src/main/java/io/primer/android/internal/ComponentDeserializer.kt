/*
 * Builds a DeserializedConfig from JSON by reading a static deserializer field through reflection,
 * checking its declared type, then handing parsing to it.
 */
package io.primer.android.internal

import org.json.JSONObject

internal object ComponentDeserializer : (JSONObject) -> DeserializedConfig {
    override fun invoke(json: JSONObject): DeserializedConfig {
        // The deserializer is read reflectively from the config class's static field.
        val deserializerField = DeserializedConfig::class.java.getDeclaredField("c")
        // This check is what makes the unchecked cast below hold, so a mismatch fails here with a
        // clear message.
        if (deserializerField.type != JSONDeserializer::class.java) {
            throw IllegalStateException("Deserializer is not of the type JSONDeserializer")
        }
        @Suppress("UNCHECKED_CAST")
        val jsonDeserializer = deserializerField.get(null) as JSONDeserializer<DeserializedConfig>
        return jsonDeserializer.deserialize(json)
    }
}
