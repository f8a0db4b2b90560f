/*
 * Turns a JSON action object into an ActionResponse by matching its "type" string against the
 * CheckoutDataFieldType names and turning the optional "options" object into a map of booleans.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class ActionDeserializer : JsonDeserializer<DeserializedModel> {

    override fun deserialize(t: JSONObject): DeserializedModel {
        val type = t.optStringOrNull("type")
        // Matching is exact and case-sensitive, so a missing type, or one like "card_information",
        // falls back to UNKNOWN.
        val actionType =
            CheckoutDataFieldType.values().firstOrNull {
                it.name == type
            } ?: CheckoutDataFieldType.UNKNOWN
        val requestUrl = t.optStringOrNull("requestUrl")
        val options = t.optJSONObject("options")?.let {
            val keys = it.keys().asSequence()
            keys.fold(mutableMapOf<String, Boolean>()) { acc, key ->
                acc[key] = it.getBoolean(key)
                return@fold acc
            }
        }
        return ActionResponse(
            actionType,
            requestUrl,
            options
        )
    }
}
