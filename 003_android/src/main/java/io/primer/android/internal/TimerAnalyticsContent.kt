/*
 * Converts a timer event's properties to and from JSON, writing enums by name and reading them
 * back with valueOf.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * The "properties" of a timer event. [duration] is set on an END event when it is known.
 */
internal data class TimerAnalyticsContent(
    val id: AnalyticsEventName,
    val timerType: CacheOperation,
    val duration: Long?,
    val context: AnalyticsContext?
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<TimerAnalyticsContent> { t ->
            JSONObject().apply {
                put("id", t.id.name)
                put("timerType", t.timerType.name)
                // org.json removes the key when the value is null, so a missing duration or
                // context leaves no entry. The deserializer treats an absent key and JSON null
                // alike as null.
                put("duration", t.duration)
                put("context", t.context?.let { AnalyticsContextMapper.map(it) })
            }
        }

        /**
         * An unknown enum name makes valueOf throw IllegalArgumentException.
         */
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            TimerAnalyticsContent(
                id = AnalyticsEventName.valueOf(json.getString("id")),
                timerType = CacheOperation.valueOf(json.getString("timerType")),
                duration = if (json.has("duration") && !json.isNull("duration")) json.getLong("duration") else null,
                context = json.optJSONObject("context")?.let { StoredAnalyticsContext.fromJson(it) }
            )
        }
    }
}
