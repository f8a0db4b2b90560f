/*
 * Deserializes a JSONObject into a TokenizationConfig with the deserializer stored in
 * TokenizationConfig's static field c, found by reflection on every call.
 */
package io.primer.android.internal

import org.json.JSONObject

class JsonDeserializeFunction :
    (JSONObject) -> TokenizationConfig {
    override fun invoke(jsonObject: JSONObject) = TokenizationConfig::class.java
        .getDeclaredField("c")
        .run {
            // A field of any other type fails before any JSON is read.
            if (type == JSONObjectDeserializer::class.java) {
                (get(null) as JSONObjectDeserializer<*>).deserialize(jsonObject) as TokenizationConfig
            } else {
                throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
            }
        }

    companion object {
        val instance = JsonDeserializeFunction()
    }
}
