/*
 * A JsonNode variant holding a parsed JSON object, matched when a response is deserialized.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class JSONObjectData(val json: JSONObject) : JsonNode()
