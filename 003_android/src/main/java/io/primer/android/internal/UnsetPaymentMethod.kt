/*
 * Turns the unselect-payment-method command into JSON: a fixed type string plus params produced by
 * EmptyJsonModel's own static serializer.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class UnsetPaymentMethod(
    val params: Unit
) : BaseCommand() {
    companion object {
        @JvmField
        val SERIALIZER = JSONObjectSerializer<UnsetPaymentMethod> { toJson(it) }

        @JvmStatic
        fun toJson(command: UnsetPaymentMethod): JSONObject {
            val json = JSONObject()
            json.put("type", "UNSELECT_PAYMENT_METHOD")
            // The params serializer is read reflectively from the params model's static field
            val field = EmptyJsonModel::class.java.getDeclaredField("serializer")
            // The declared field type must be exactly JSONObjectSerializer. Any other type skips
            // serialization and ends in the IllegalStateException below.
            if (field.type == JSONObjectSerializer::class.java) {
                @Suppress("UNCHECKED_CAST")
                val serializer = field.get(null) as JSONObjectSerializer<EmptyJsonModel>
                json.put("params", serializer.serialize(EmptyJsonModel()))
                return json
            }
            throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
        }
    }
}
