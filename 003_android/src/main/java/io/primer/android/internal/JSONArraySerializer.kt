package io.primer.android.internal

import org.json.JSONArray

/**
 * Writes a model as a JSON array.
 */
internal fun interface JSONArraySerializer<T> : JSONSerializer<T> {
    fun serialize(t: T): JSONArray
}
