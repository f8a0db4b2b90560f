/*
 * A command that serializes to JSON with type SET_CUSTOMER_FIRST_NAME and its params. The params
 * serializer is read by reflection from a static field declared on FirstNameData.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class SetCustomerFirstName(val params: FirstNameData) : BaseCommand() {

    companion object {

        @JvmField
        val serializer: JSONObjectSerializer<SetCustomerFirstName> =
            JSONObjectSerializer {
                toJson(it)
            }

        @JvmStatic
        fun toJson(actionCommand: SetCustomerFirstName) =
            JSONObject().apply {
                put("type", "SET_CUSTOMER_FIRST_NAME")
                // The params' serializer is looked up by its field name
                val serializerField = FirstNameData::class.java.getDeclaredField("b")
                // getDeclaredField throws if the field is absent. check throws
                // IllegalStateException before the unchecked cast if the field's declared type
                // differs. get(null) works only for a static field.
                check(serializerField.type == JSONObjectSerializer::class.java) {
                    "Serializer is not of the type JSONObjectSerializable"
                }
                @Suppress("UNCHECKED_CAST")
                val paramsSerializer = serializerField.get(null) as JSONObjectSerializer<FirstNameData>
                put("params", paramsSerializer.serialize(actionCommand.params))
            }
    }
}
