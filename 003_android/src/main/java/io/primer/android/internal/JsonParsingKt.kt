/*
 * Classifies a JSON string as an object or an array, trying the object form first.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

internal fun parseJson(jsonString: String): JsonNode {

    // Text that is neither, such as "abc", makes the JSONArray constructor throw.
    return kotlin.runCatching { JSONObject(jsonString) }.getOrNull()?.let {
        JSONObjectData(JSONObject(jsonString))
    } ?: JSONArrayData(JSONArray(jsonString))
}
