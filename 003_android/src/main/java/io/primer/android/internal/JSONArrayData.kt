/*
 * A JsonNode variant whose value is an org.json JSONArray.
 */
package io.primer.android.internal

import org.json.JSONArray

internal data class JSONArrayData(val json: JSONArray) : JsonNode()
