package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import java.lang.reflect.Modifier
import org.json.JSONObject

/**
 * One analytics event as it is stored and sent: the device and session data of the moment it was
 * tracked, and the event's own "properties". [analyticsUrl] is where the event goes; it is kept
 * with the stored event and left out of what is sent (see [copy]).
 */
internal abstract class AnalyticsEventRequest {
    abstract val device: DeviceInfo
    abstract val appIdentifier: String
    abstract val sdkSessionId: String
    abstract val sdkIntegrationType: SdkIntegrationType
    abstract val sdkPaymentHandling: PrimerPaymentHandling
    abstract val checkoutSessionId: String
    abstract val clientSessionId: String?
    abstract val orderId: String?
    abstract val primerAccountId: String?
    abstract val analyticsUrl: String?
    abstract val eventType: AnalyticsEventType
    abstract val createdAt: Long

    /**
     * The same event without its analytics URL.
     */
    abstract fun copy(): AnalyticsEventRequest

    companion object {
        /**
         * Writes the fields every event has; each event class adds its "properties".
         */
        @JvmField
        val BASE_SERIALIZER = JSONObjectSerializer<AnalyticsEventRequest> { t ->
            JSONObject().apply {
                put("eventType", t.eventType.name)
                put("device", DeviceInfo.serializer.toJson(t.device))
                put("appIdentifier", t.appIdentifier)
                put("sdkSessionId", t.sdkSessionId)
                put("sdkIntegrationType", t.sdkIntegrationType.name)
                put("sdkPaymentHandling", t.sdkPaymentHandling.name)
                put("checkoutSessionId", t.checkoutSessionId)
                put("clientSessionId", t.clientSessionId)
                put("orderId", t.orderId)
                put("primerAccountId", t.primerAccountId)
                put("analyticsUrl", t.analyticsUrl)
                put("createdAt", t.createdAt)
            }
        }

        /**
         * Writes an event with the serializer its own class keeps in a static field.
         */
        @JvmField
        val serializer = JSONObjectSerializer<AnalyticsEventRequest> { t ->
            @Suppress("UNCHECKED_CAST")
            (staticField(t.javaClass, JSONObjectSerializer::class.java) as JSONObjectSerializer<AnalyticsEventRequest>)
                .toJson(t)
        }

        /**
         * Reads an event back as the class its "eventType" names.
         */
        @JvmField
        val deserializer = JSONObjectDeserializer<AnalyticsEventRequest> { json ->
            val type = when (AnalyticsEventType.valueOf(json.getString("eventType"))) {
                AnalyticsEventType.UI_EVENT -> UIAnalyticsEventRequest::class.java
                AnalyticsEventType.TIMER_EVENT -> TimerAnalyticsEventRequest::class.java
                AnalyticsEventType.MESSAGE_EVENT -> MessageAnalyticsEventRequest::class.java
                AnalyticsEventType.SDK_FUNCTION_EVENT -> CommandAnalyticsEventRequest::class.java
                AnalyticsEventType.NETWORK_CALL_EVENT -> error("Network call events are not stored")
            }
            @Suppress("UNCHECKED_CAST")
            (staticField(type, JSONObjectDeserializer::class.java) as JSONObjectDeserializer<AnalyticsEventRequest>)
                .deserialize(json)
        }

        private fun staticField(type: Class<*>, fieldType: Class<*>): Any =
            type.declaredFields.first { Modifier.isStatic(it.modifiers) && it.type == fieldType }
                .apply { isAccessible = true }
                .get(null)!!
    }
}
