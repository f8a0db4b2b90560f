package io.primer.android.internal

import org.json.JSONObject
import java.lang.reflect.Field

@Suppress("UNCHECKED_CAST")
internal class PropertiesSerializer : JsonSerializer<PaymentProperties> {
    /**
     * Serializes the base fields, then nests [PaymentProperties.properties] using the
     * serializer held in the static field "b" of its class.
     */
    override fun serialize(value: PaymentProperties): JSONObject {
        // This cast throws ClassCastException if the shared serializer is not a
        // BaseAnalyticsPropertiesSerializer.
        val json = (BaseAnalyticsProperties.serializer as BaseAnalyticsPropertiesSerializer)
            .serialize(value)
        // getDeclaredField throws NoSuchFieldException when "b" is absent.
        val field: Field = PaymentPropertiesPayload::class.java.getDeclaredField("b")
        // The declared type must equal JsonSerializer exactly; a subtype also fails.
        if (field.type != JsonSerializer::class.java) {
            throw IllegalStateException("Serializer is not of the type JSONSerializer")
        }
        // get(null) reads the field statically; put replaces any existing "properties" key.
        json.put(
            "properties",
            (field.get(null) as JsonSerializer<PaymentPropertiesPayload>).serialize(
                value.properties
            )
        )
        return json
    }
}
