/*
 * A fieldless model: serializing gives an empty JSONObject, and deserializing ignores the input
 * and returns a new instance.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class EmptyJsonModel : JSONObjectSerializable, BillingAgreementResponse {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<EmptyJsonModel> { JSONObject() }

        @JvmField
        val deserializer = JSONObjectDeserializer { EmptyJsonModel() }
    }
}
