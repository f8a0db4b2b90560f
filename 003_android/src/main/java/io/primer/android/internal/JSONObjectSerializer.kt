package io.primer.android.internal

import org.json.JSONObject

/**
 * Writes a model as a JSON object.
 */
internal fun interface JSONObjectSerializer<T> : JSONSerializer<T> {
    fun toJson(t: T): JSONObject

    /**
     * The name the HTTP layer uses when it writes a request body.
     */
    fun serialize(t: T): JSONObject = toJson(t)
}
