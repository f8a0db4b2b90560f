/*
 * Turns an ActionsContainer into a JSON object whose single "actions" key holds an array, with one
 * element per action in list order. Each element comes from the serializer that the action's own
 * class holds statically, which is found by reflection and type-checked before use. An empty list
 * gives an empty array.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

internal class ActionsJsonSerializer : JsonSerializer<ActionsContainer> {
    @Suppress("UNCHECKED_CAST")
    override fun serialize(t: ActionsContainer): JSONObject {
        val jsonObject = JSONObject()
        val key = "actions"
        // each action type keeps its serializer in a static field named "b"
        val value = JSONArray(
            t.actions.map { action ->
                when (action) {
                    is ButtonAction -> {
                        val declaredField = ButtonAction::class.java.getDeclaredField("b")
                        // The check compares the declared field type exactly, so a field typed as
                        // a subclass or implementation fails with IllegalStateException. get(null)
                        // then reads the static value.
                        check(declaredField.type == JsonSerializer::class.java) {
                            "Serializer is not of the type JSONSerializer"
                        }
                        (declaredField.get(null) as JsonSerializer<ButtonAction>).serialize(action)
                    }
                    is SelectionAction -> {
                        val declaredField = SelectionAction::class.java.getDeclaredField("b")
                        check(declaredField.type == JsonSerializer::class.java) {
                            "Serializer is not of the type JSONSerializer"
                        }
                        (declaredField.get(null) as JsonSerializer<SelectionAction>).serialize(action)
                    }
                    is ParamsAction -> {
                        val declaredField = ParamsAction::class.java.getDeclaredField("b")
                        check(declaredField.type == JsonSerializer::class.java) {
                            "Serializer is not of the type JSONSerializer"
                        }
                        (declaredField.get(null) as JsonSerializer<ParamsAction>).serialize(action)
                    }
                }
            }
        )
        // The array is fully built before it is attached under the key, and the container object
        // is returned after this single put.
        jsonObject.put(key, value)
        return jsonObject
    }
}
