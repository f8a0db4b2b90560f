/*
 * Parses a JSON object into a checkout module descriptor with a module type, an optional request
 * URL and an optional map of boolean flags. The deserializer field only delegates to fromJson.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class CheckoutModuleDataResponse(
    internal val type: CheckoutModuleType,
    internal val requestUrl: String?,
    internal val options: Map<String, Boolean>?
) : BillingAgreementResponse {

    companion object {

        @JvmField
        val deserializer: JSONObjectDeserializer<CheckoutModuleDataResponse?> =
            JSONObjectDeserializer { fromJson(it) }

        @JvmStatic
        fun fromJson(jsonObject: JSONObject): CheckoutModuleDataResponse {
            val type = jsonObject.optNullableString("type").let {
                // A missing or unrecognised type string falls back to UNKNOWN instead of failing;
                // for example, "FOO" yields UNKNOWN.
                return@let CheckoutModuleType.values().find { item -> item.name == it }
                    ?: CheckoutModuleType.UNKNOWN
            }
            val requestUrl = jsonObject.optNullableString("requestUrl")
            val options = jsonObject.optJSONObject("options")?.let {
                val result = mutableMapOf<String, Boolean>()
                // getBoolean throws JSONException for any value it cannot read as a boolean, so
                // one malformed flag fails the whole parse.
                it.keys().forEach { key -> result[key] = it.getBoolean(key) }
                result
            }
            return CheckoutModuleDataResponse(type, requestUrl, options)
        }
    }
}
