/*
 * Deserializes a JSONObject into a JsonModel through a deserializer read by reflection from the
 * model class.
 */
package io.primer.android.internal

import org.json.JSONObject

internal object JsonModelDeserializerLookup : (JSONObject) -> JsonModel {

    override fun invoke(param: JSONObject): JsonModel {
        // The model keeps its deserializer in a static field.
        val field = JsonModel::class.java.getDeclaredField("i")
        // Any other field type ends in IllegalStateException from error.
        if (field.type == JSONObjectDeserializer::class.java) {
            return (field.get(null) as JSONObjectDeserializer<JsonModel>).deserialize(param)
        }
        error("Deserializer is not of the type JSONObjectDeserializer")
    }
}
