/*
 * Reads the "stacktrace" array from a JSON object into StacktraceData.
 */
package io.primer.android.internal

import org.json.JSONObject

class StacktraceDeserializer : JSONDeserializer {

    override fun deserialize(t: JSONObject): JSONDeserializable {
        // getJSONArray throws JSONException if the field is missing or not an array.
        val jsonArray = t.getJSONArray(STACKTRACE_FIELD)
        return StacktraceData(jsonArray.asSequence().toList())
    }

    private companion object {
        const val STACKTRACE_FIELD = "stacktrace"
    }
}
