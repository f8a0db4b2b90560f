/*
 * Serializes a crash analytics request by taking the base analytics JSON and adding a properties
 * object, produced by the serializer held in a static field of CrashProperties.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class PropertiesJsonSerializer : JsonSerializer<AnalyticsCrashEventRequest> {

    override fun serialize(t: AnalyticsCrashEventRequest): JSONObject {
        return BaseAnalyticsEventRequest.serializer.serialize(t).apply {
            put(
                "properties",
                CrashProperties::class.java.run {
                    // the serializer is looked up by its field name
                    val field = getDeclaredField("b")
                    // The field's declared type must equal JsonSerializer exactly; a field
                    // declared with any other type, including a subtype, reaches the exception
                    // branch.
                    when (field.type) {
                        JsonSerializer::class.java -> {
                            @Suppress("UNCHECKED_CAST")
                            (field.get(null) as JsonSerializer<CrashProperties>).serialize(t.properties)
                        }

                        else -> throw IllegalStateException("Serializer is not of the type JSONSerializer")
                    }
                }
            )
        }
    }
}
