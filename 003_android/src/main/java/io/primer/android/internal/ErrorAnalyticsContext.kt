/*
 * Holds the analytics context for an error: an error id plus an optional payment method type. It
 * converts to and from JSONObject through the companion serializer and deserializer pair. Output
 * also carries the context type name, but fromJson ignores it, because the constructor always
 * fixes the type to ERROR.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class ErrorAnalyticsContext(
    val `errorId`: String,
    val `paymentMethodType`: String?
) : AnalyticsContext(AnalyticsContextType.ERROR) {

    companion object {
        val serializer: JSONObjectSerializer<ErrorAnalyticsContext> = JSONObjectSerializer { toJson(it) }

        val deserializer: JSONObjectDeserializer<ErrorAnalyticsContext> = JSONObjectDeserializer { fromJson(it) }

        fun toJson(
            t: ErrorAnalyticsContext
        ): JSONObject {
            return JSONObject().apply {
                put("errorId", `t`.errorId)
                // JSONObject.put with a null value removes the key, so a null paymentMethodType is
                // left out of the JSON entirely.
                put("paymentMethodType", `t`.paymentMethodType)
                put("contextType", `t`.type.name)
            }
        }

        fun fromJson(
            t: JSONObject
        ): ErrorAnalyticsContext {
            // A missing errorId does not throw here, because optString returns a default value
            // instead.
            return ErrorAnalyticsContext(
                `errorId` = `t`.optString("errorId"),
                `paymentMethodType` = `t`.optNullableString("paymentMethodType")
            )
        }
    }
}
