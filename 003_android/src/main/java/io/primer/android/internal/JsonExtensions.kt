/*
 * Null-tolerant readers for org.json objects, plus a recursive conversion to Kotlin maps. Each opt
 * helper returns null when the key is absent or holds JSON null, instead of a default value.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONObject.optNullableString(name: String) =
    takeIf { has(name) && isNull(name).not() }?.getString(name)

internal fun JSONObject.optNullableBoolean(name: String) =
    takeIf { has(name) && isNull(name).not() }?.getBoolean(name)

/**
 * getDouble is narrowed to Float, so precision beyond Float is lost.
 */
internal fun JSONObject.optFloat(name: String) =
    takeIf { has(name) && isNull(name).not() }?.getDouble(name)?.toFloat()

internal fun JSONObject.optInteger(name: String) =
    takeIf { has(name) && isNull(name).not() }?.getInt(name)

/**
 * An array is rebuilt as an object keyed by index strings, converted recursively, and its values
 * returned as a list.
 */
internal fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
    when (val value = get(key)) {
        is JSONArray -> JSONObject(
            (0 until value.length()).map { key ->
                key.toString() to value.get(key)
            }.toMap()
        ).toMap().values.toList()

        is JSONObject -> value.toMap()
        // In order to convert JSONObject.NULL into null
        JSONObject.NULL -> null
        else -> value
    }
}
