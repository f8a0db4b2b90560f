/*
 * Pairs a function name with string parameters and converts it to and from a JSONObject. The
 * params map is stored as a nested object under the params key.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class FunctionPropertiesRequest(
    val name: String,
    val params: Map<String, String>
) : FunctionPropertiesBase() {

    override fun toString(): String {
        return "FunctionProperties(name=$name, params=$params)"
    }

    companion object {

        @JvmField
        val serializer: JSONObjectSerializer<FunctionPropertiesRequest> =
            JSONObjectSerializer { value ->
                JSONObject().apply {
                    put("name", value.name)
                    // The map becomes a nested JSON object, which the deserializer reads back key
                    // by key.
                    put("params", JSONObject(value.params))
                }
            }

        @JvmField
        val deserializer: JSONObjectDeserializer<FunctionPropertiesRequest> =
            JSONObjectDeserializer { value ->
                val name = value.getString("name")
                // A missing name or params key makes getString or getJSONObject throw. Each params
                // value is read with getString.
                val params = value.getJSONObject("params")
                FunctionPropertiesRequest(
                    name = name,
                    params = params.keys()
                        .asSequence()
                        .associateWith { params.getString(it) }
                )
            }
    }
}
