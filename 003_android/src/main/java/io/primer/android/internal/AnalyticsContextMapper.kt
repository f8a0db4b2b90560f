package io.primer.android.internal

import java.lang.reflect.Modifier
import org.json.JSONObject

/**
 * Writes an event's context as JSON with the serializer its class keeps in a static field; a
 * context class without one is written as its type alone.
 */
internal object AnalyticsContextMapper {
    @Suppress("UNCHECKED_CAST")
    fun map(context: AnalyticsContext): JSONObject {
        val field = context.javaClass.declaredFields.firstOrNull {
            Modifier.isStatic(it.modifiers) && it.type == JSONObjectSerializer::class.java
        }?.apply { isAccessible = true }
        val json = field?.let { (it.get(null) as JSONObjectSerializer<AnalyticsContext>).toJson(context) }
            ?: JSONObject()
        if (!json.has(CONTEXT_TYPE_FIELD)) {
            json.put(CONTEXT_TYPE_FIELD, context.type.name)
        }
        return json
    }

    private const val CONTEXT_TYPE_FIELD = "contextType"
}
