/*
 * Masks, in place, each non-null plain value whose key is not whitelisted. It recurses into nested
 * objects and arrays, passing down the whitelist entry's children for that key.
 */
package io.primer.android.internal

import org.json.JSONArray
import org.json.JSONObject

internal object SensitiveJsonMasker {

    private const val MASKED_VALUE = "****"

    fun maskSensitiveValues(
        jsonObject: JSONObject,
        whitelistedKeys: List<Any>
    ) {
        // Keys are gathered first and replaced after the loop, so the object is not changed while
        // its keys are iterated.
        val maskingTargets = mutableListOf<String>()

        // Defer set creation until a plain value is checked
        val whitelistedSetLazy: Set<Any> by lazy { whitelistedKeys.toSet() }

        jsonObject.keys().forEach { key ->
            val value = jsonObject.get(key)
            // A nested object gets only the children of a same-named WhitelistEntry. Without one,
            // all of its non-null plain values are masked.
            when (value) {
                is JSONArray -> value.maskArray(whitelistedKeys.childrenOf(key))
                is JSONObject -> maskSensitiveValues(value, whitelistedKeys.childrenOf(key))
                else -> {
                    // With no whitelist, {"a":1,"b":null} becomes {"a":"****","b":null}.
                    if (key !in whitelistedSetLazy && !jsonObject.isNull(key)) {
                        maskingTargets.add(key)
                    }
                }
            }
        }

        maskingTargets.forEach { key ->
            jsonObject.put(key, MASKED_VALUE)
        }
    }

    private fun List<Any>.childrenOf(name: String): List<Any> {
        // Only the first entry with that name counts.
        return filterIsInstance<WhitelistEntry>()
            .firstOrNull { it.name == name }?.children ?: emptyList()
    }
}
