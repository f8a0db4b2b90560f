package io.primer.android.internal

import org.json.JSONObject

/**
 * Turns one JSON object into a model. Models keep theirs in a static field, which the HTTP layer
 * reads by name and checks against this type before use.
 */
internal fun interface JSONObjectDeserializer<T> {
    fun deserialize(json: JSONObject): T
}
