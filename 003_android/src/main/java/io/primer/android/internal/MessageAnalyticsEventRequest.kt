/*
 * Carries one reported message as an analytics event. The constructor keeps its own field names,
 * and the overrides expose them under AnalyticsEventRequest's names. The companion serializer and
 * deserializer move the event to and from JSON, using the shared base fields plus the payload
 * under "properties". createdAt defaults to the time the object is constructed.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import org.json.JSONObject

/**
 * A message the SDK reports, such as a failed validation.
 */
internal data class MessageAnalyticsEventRequest(
    override val device: DeviceInfo,
    val content: MessageAnalyticsPayload,
    val appId: String,
    val sessionId: String,
    val fromIntegration: SdkIntegrationType,
    val paymentHandling: PrimerPaymentHandling,
    override val checkoutSessionId: String,
    override val clientSessionId: String?,
    override val orderId: String?,
    val merchantId: String?,
    override val analyticsUrl: String?,
    override val createdAt: Long = System.currentTimeMillis()
) : AnalyticsEventRequest() {
    /**
     * These getters give the constructor's fields the base event's abstract names, so code that
     * works on an AnalyticsEventRequest sees them.
     */
    override val appIdentifier: String get() = appId
    override val sdkSessionId: String get() = sessionId
    override val sdkIntegrationType: SdkIntegrationType get() = fromIntegration
    override val sdkPaymentHandling: PrimerPaymentHandling get() = paymentHandling
    override val primerAccountId: String? get() = merchantId
    override val eventType: AnalyticsEventType get() = AnalyticsEventType.MESSAGE_EVENT

    /**
     * The no-argument copy keeps every field, createdAt included, and clears only analyticsUrl.
     * The named argument selects the data-class copy, so this method does not call itself.
     */
    override fun copy(): AnalyticsEventRequest = copy(analyticsUrl = null)

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<MessageAnalyticsEventRequest> { t ->
            BASE_SERIALIZER.toJson(t).put("properties", MessageAnalyticsPayload.serializer.toJson(t.content))
        }

        // createdAt is read back from the JSON, so a restored event keeps its original time
        // instead of the default.
        @JvmField
        val deserializer = JSONObjectDeserializer<MessageAnalyticsEventRequest> { json ->
            val fields = AnalyticsEventFields(json)
            MessageAnalyticsEventRequest(
                device = fields.device,
                content = MessageAnalyticsPayload.deserializer.deserialize(fields.properties),
                appId = fields.appIdentifier,
                sessionId = fields.sdkSessionId,
                fromIntegration = fields.sdkIntegrationType,
                paymentHandling = fields.sdkPaymentHandling,
                checkoutSessionId = fields.checkoutSessionId,
                clientSessionId = fields.clientSessionId,
                orderId = fields.orderId,
                merchantId = fields.primerAccountId,
                analyticsUrl = fields.analyticsUrl,
                createdAt = fields.createdAt
            )
        }
    }
}
