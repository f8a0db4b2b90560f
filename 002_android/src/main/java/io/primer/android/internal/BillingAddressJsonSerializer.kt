/*
 * Builds the JSON for a ParamsAction: a fixed SET_BILLING_ADDRESS type plus params written by the
 * serializer stored on SetBillingAddressRequestDataParams.
 */
package io.primer.android.internal

import org.json.JSONObject

class BillingAddressJsonSerializer : JsonSerializer<ParamsAction> {
    override fun toJson(t: ParamsAction): JSONObject {
        return JSONObject().apply {
            put("type", "SET_BILLING_ADDRESS")
            // The params serializer is held in a static field looked up by name.
            val serializerField =
                SetBillingAddressRequestDataParams::class.java.getDeclaredField("b")
            // Checking the declared type first makes a mismatch fail here with a clear
            // IllegalStateException, not later as a ClassCastException.
            if (serializerField.type != JsonSerializer::class.java) {
                throw IllegalStateException("Serializer is not of the type JSONSerializer")
            }
            // Reading with a null receiver works only because the field is static, and
            // getDeclaredField throws NoSuchFieldException if the name is absent.
            @Suppress("UNCHECKED_CAST")
            val serializer =
                serializerField.get(null) as JsonSerializer<SetBillingAddressRequestDataParams>
            put(
                "params",
                serializer.toJson(t.params)
            )
        }
    }
}
