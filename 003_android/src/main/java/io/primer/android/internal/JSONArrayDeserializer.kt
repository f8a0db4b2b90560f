package io.primer.android.internal

import org.json.JSONArray

/**
 * Turns a top-level JSON array into a model; the counterpart of [JSONObjectDeserializer] for
 * responses whose body is an array.
 */
internal fun interface JSONArrayDeserializer<T> {
    fun deserialize(json: JSONArray): T
}
