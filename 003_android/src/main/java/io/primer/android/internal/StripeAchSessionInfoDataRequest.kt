/*
 * A session info request that carries a locale, with a serializer that writes its inherited
 * platform and its locale into a JSON object.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class StripeAchSessionInfoDataRequest(val locale: String) : SessionInfoDataRequest(locale) {
    companion object {
        val JSON_CONVERTER = JSONObjectSerializer<StripeAchSessionInfoDataRequest> { t ->
            return@JSONObjectSerializer JSONObject().apply {
                put("platform", t.platform)
                put("locale", t.locale)
            }
        }
    }
}
