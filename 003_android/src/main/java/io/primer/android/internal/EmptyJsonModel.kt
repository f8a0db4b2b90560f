package io.primer.android.internal

import org.json.JSONObject

/**
 * Serializes to an empty JSON object and deserializes while ignoring its input.
 */
internal class EmptyJsonModel : JsonSerializable, BillingAgreementResponse {
    companion object {
        @JvmField
        val serializer = JsonArraySerializer<EmptyJsonModel> { JSONObject() }

        @JvmField
        val deserializer = JsonObjectDeserializer2 { EmptyJsonModel() }
    }
}
