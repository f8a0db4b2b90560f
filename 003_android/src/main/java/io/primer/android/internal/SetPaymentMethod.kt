package io.primer.android.internal

import org.json.JSONObject

internal data class SetPaymentMethod(
    val params: SetPaymentMethodRequestDataParams
) : BaseCommand() {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<SetPaymentMethod> {
            toJson(it)
        }

        @Suppress("UNCHECKED_CAST")
        fun toJson(t: SetPaymentMethod) = JSONObject().apply {
            put("type", "SELECT_PAYMENT_METHOD")
            // The params serializer is looked up reflectively on the params model
            val serializerField = SetPaymentMethodRequestDataParams::class.java.getDeclaredField("serializer")
            // The check runs before the cast, so a field of the wrong type fails with
            // IllegalStateException rather than ClassCastException. A missing field "serializer"
            // throws NoSuchFieldException.
            check(serializerField.type == JSONObjectSerializer::class.java) {
                "Serializer is not of the type JSONObjectSerializable"
            }
            val paramsSerializer = serializerField.get(null) as JSONObjectSerializer<SetPaymentMethodRequestDataParams>
            put(
                "params",
                paramsSerializer.toJson(t.params)
            )
        }
    }
}
