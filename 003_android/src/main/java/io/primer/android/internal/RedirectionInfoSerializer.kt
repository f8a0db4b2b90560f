/*
 * Serializes a redirection session request into a JSONObject with locale, platform, redirection
 * URL and a nested browserInfo object built from the request's user agent.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class RedirectionInfoSerializer : JSONObjectSerializer<ExtendedMarker> {

    override fun toJson(t: ExtendedMarker): JSONObject {
        // Any ExtendedMarker other than AdyenBancontactSessionInfoDataRequest throws
        // ClassCastException here.
        val request = t as AdyenBancontactSessionInfoDataRequest
        return JSONObject().apply {
            put("locale", request.locale)
            put("platform", request.platform)
            put("redirectionUrl", request.redirectionUrl)
            // The browser info serializer is a static field looked up by name.
            val declaredField = UserAgentModel::class.java.getDeclaredField("b")
            // getDeclaredField throws NoSuchFieldException if b is absent, and get(null) reads b
            // as a static field; the exact type check guards the unchecked cast.
            if (declaredField.type == JSONObjectSerializer::class.java) {
                @Suppress("UNCHECKED_CAST")
                val browserInfoSerializer =
                    declaredField.get(null) as JSONObjectSerializer<UserAgentModel>
                put("browserInfo", browserInfoSerializer.toJson(UserAgentModel(request.userAgent)))
            } else {
                error("Serializer is not of the type JSONObjectSerializable")
            }
        }
    }
}
