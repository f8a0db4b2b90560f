/*
 * Converts a UI event's properties to and from JSON, writing enums by name and the context object
 * as is.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * The "properties" of a UI event; [context] is already written as JSON.
 */
internal data class UIAnalyticsContent(
    val action: UIAnalyticsAction,
    val place: ScreenMode,
    val `object`: ElementType,
    val objectId: ActionTarget?,
    val context: JSONObject?
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<UIAnalyticsContent> { t ->
            JSONObject().apply {
                put("action", t.action.name)
                // The `object` property is stored under "objectType", and the deserializer reads
                // it from that key.
                put("objectType", t.`object`.name)
                put("place", t.place.name)
                put("objectId", t.objectId?.name)
                // A null objectId or context removes the key rather than writing JSON null.
                put("context", t.context)
            }
        }

        /**
         * A missing required key makes getString throw JSONException; a context that is not an
         * object is read as null.
         */
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            UIAnalyticsContent(
                action = UIAnalyticsAction.valueOf(json.getString("action")),
                place = ScreenMode.valueOf(json.getString("place")),
                `object` = ElementType.valueOf(json.getString("objectType")),
                objectId = json.optNullableString("objectId")?.let { ActionTarget.valueOf(it) },
                context = json.optJSONObject("context")
            )
        }
    }
}
