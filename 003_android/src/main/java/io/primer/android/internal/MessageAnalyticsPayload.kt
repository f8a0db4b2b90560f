/*
 * Moves the message payload to and from JSON. The two enums are written by name so that valueOf
 * can read them back.
 */
package io.primer.android.internal

import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity
import org.json.JSONObject

/**
 * The "properties" of a message event; [context] is already written as JSON.
 */
internal data class MessageAnalyticsPayload(
    val messageType: MessageType,
    val message: String,
    val severity: Severity,
    val diagnosticsId: String?,
    val context: JSONObject?
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<MessageAnalyticsPayload> { t ->
            JSONObject().apply {
                // The enum names must match a constant exactly for valueOf to read them back.
                put("messageType", t.messageType.name)
                put("message", t.message)
                put("severity", t.severity.name)
                // A null diagnosticsId or context removes the key instead of writing null.
                put("diagnosticsId", t.diagnosticsId)
                put("context", t.context)
            }
        }

        /**
         * getString throws JSONException when messageType, message or severity is missing, and
         * optJSONObject gives null for a context that is absent or not an object.
         */
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            MessageAnalyticsPayload(
                messageType = MessageType.valueOf(json.getString("messageType")),
                message = json.getString("message"),
                severity = Severity.valueOf(json.getString("severity")),
                diagnosticsId = json.optNullableString("diagnosticsId"),
                context = json.optJSONObject("context")
            )
        }
    }
}
