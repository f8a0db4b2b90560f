/*
 * Walks each element of the array, masks nested objects through SensitiveJsonMasker and recurses
 * into nested arrays; other values stay unchanged.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONArray.maskArray(whitelistedKeys: List<Any>) {
    for (i in 0 until length()) {
        when (val obj = get(i)) {
            is JSONObject -> SensitiveJsonMasker.maskSensitiveValues(obj, whitelistedKeys)
            is JSONArray -> obj.maskArray(whitelistedKeys)
        }
    }
}
