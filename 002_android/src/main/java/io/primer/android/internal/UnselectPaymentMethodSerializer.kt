/*
 * Builds the JSON object for an unselect action: a fixed type plus params serialized from a new
 * UnselectPaymentMethodParams.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class UnselectPaymentMethodSerializer : JsonSerializer<SelectionAction> {

    override fun serialize(t: SelectionAction): JSONObject {
        val obj = JSONObject()
        obj.put("type", "UNSELECT_PAYMENT_METHOD")
        // The params serializer is read reflectively from the static field of the params class
        val serializerField = UnselectPaymentMethodParams::class.java.getDeclaredField("a")
        // The field's declared type must be exactly JsonSerializer; otherwise check throws
        // IllegalStateException before any cast.
        check(serializerField.type == JsonSerializer::class.java) {
            "Serializer is not of the type JSONSerializer"
        }
        @Suppress("UNCHECKED_CAST")
        val serializer = serializerField.get(null) as JsonSerializer<UnselectPaymentMethodParams>
        obj.put("params", serializer.serialize(UnselectPaymentMethodParams()))
        return obj
    }
}
