/*
 * Turns request models into JSONObject by dispatching on the concrete model type to that model's
 * own serializer.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class JsonSerializer : RequestPayloadSerializer {
    override fun toJson(model: ExtendedMarker?): JSONObject {
        // A null or non-ProtocolRequest model fails the cast, and any other ProtocolRequest
        // subtype raises IllegalStateException through error.
        return Companion.toJson(model as ProtocolRequest)
    }

    companion object {
        fun toJson(t: ProtocolRequest): JSONObject {
            return when (t) {
                is PaymentInstrumentModel -> PaymentInstrumentModel.serializer.toJson(t)
                is PaymentMethodToken -> PaymentMethodToken.serializer.toJson(t)
                else -> error("Unsupported instance of $t")
            }
        }
    }
}
