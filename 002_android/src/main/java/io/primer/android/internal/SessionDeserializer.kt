/*
 * Rebuilds an AnalyticsEvent from JSON. The device and properties objects are decoded by
 * deserializers read reflectively from static fields, the scalar values are read by key, and the
 * event type is fixed.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class SessionDeserializer : JSONObjectDeserializer<AnalyticsEvent> {

    override fun deserialize(t: JSONObject): AnalyticsEvent {
        // The nested decoders come from static fields k and g; a field not declared exactly as
        // JSONObjectDeserializer throws IllegalStateException.
        val device = DeviceData::class.java.run {
            val field = getDeclaredField("k")
            // get(null) reads the field as static. A missing device or properties key makes
            // getJSONObject throw JSONException before any decoding happens.
            when (field.type) {
                JSONObjectDeserializer::class.java -> {
                    @Suppress("UNCHECKED_CAST")
                    (field.get(null) as JSONObjectDeserializer<DeviceData>).deserialize(t.getJSONObject("device"))
                }
                else -> throw IllegalStateException("Deserializer is not of the type JSONDeserializer")
            }
        }

        val properties = JsonSerializationUtils2::class.java.run {
            val field = getDeclaredField("g")
            when (field.type) {
                JSONObjectDeserializer::class.java -> {
                    @Suppress("UNCHECKED_CAST")
                    (field.get(null) as JSONObjectDeserializer<JsonSerializationUtils2>).deserialize(
                        t.getJSONObject("properties")
                    )
                }
                else -> throw IllegalStateException("Deserializer is not of the type JSONDeserializer")
            }
        }

        // getString throws JSONException when a key is absent, so appIdentifier, sdkSessionId,
        // sdkIntegrationType, checkoutSessionId and createdAt are all required.
        val appIdentifier = t.getString("appIdentifier")
        val sdkSessionId = t.getString("sdkSessionId")
        // valueOf needs the exact, case-sensitive constant name; any other text throws
        // IllegalArgumentException.
        val sdkIntegrationType = SdkIntegrationType.valueOf(
            t.getString(
                "sdkIntegrationType"
            )
        )
        val checkoutSessionId = t.getString("checkoutSessionId")
        // These four keys go through optNullableString rather than getString, so they are not
        // enforced as required here.
        val clientSessionId = t.optNullableString("clientSessionId")
        val orderId = t.optNullableString("orderId")
        val primerAccountId = t.optNullableString("primerAccountId")
        val analyticsUrl = t.optNullableString("analyticsUrl")
        // org.json getLong also accepts a numeric string, so "1700" is read as 1700.
        val createdAt = t.getLong("createdAt")
        // The event type is always UI_EVENT, whatever the JSON contains.
        return AnalyticsEvent(
            device,
            properties,
            appIdentifier,
            sdkSessionId,
            sdkIntegrationType,
            checkoutSessionId,
            clientSessionId,
            orderId,
            primerAccountId,
            analyticsUrl,
            AnalyticsEventType.UI_EVENT,
            createdAt
        )
    }
}
