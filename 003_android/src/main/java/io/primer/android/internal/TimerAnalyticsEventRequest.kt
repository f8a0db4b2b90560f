/*
 * Carries a timer event with the common analytics fields and converts it to and from the stored
 * JSON form. The constructor's own field names are exposed under the names the
 * AnalyticsEventRequest base declares. The serializer adds the TimerAnalyticsContent as
 * "properties" to the base JSON, and the deserializer rebuilds the request from
 * AnalyticsEventFields.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import org.json.JSONObject

/**
 * The start or the end of a measured interval.
 */
internal data class TimerAnalyticsEventRequest(
    override val device: DeviceInfo,
    val content: TimerAnalyticsContent,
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
     * The base's names are mapped here onto the constructor's shorter ones.
     */
    override val appIdentifier: String get() = appId
    override val sdkSessionId: String get() = sessionId
    override val sdkIntegrationType: SdkIntegrationType get() = fromIntegration
    override val sdkPaymentHandling: PrimerPaymentHandling get() = paymentHandling
    override val primerAccountId: String? get() = merchantId
    /**
     * Fixed for every instance; tells the base which kind of event this is.
     */
    override val eventType: AnalyticsEventType get() = AnalyticsEventType.TIMER_EVENT

    /**
     * Keeps every field, createdAt included, and clears only analyticsUrl.
     */
    override fun copy(): AnalyticsEventRequest = copy(analyticsUrl = null)

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<TimerAnalyticsEventRequest> { t ->
            BASE_SERIALIZER.toJson(t).put("properties", TimerAnalyticsContent.serializer.toJson(t.content))
        }

        @JvmField
        val deserializer = JSONObjectDeserializer<TimerAnalyticsEventRequest> { json ->
            val fields = AnalyticsEventFields(json)
            // createdAt is read back rather than defaulted, so a restored event keeps its original
            // time instead of the moment of deserialization.
            TimerAnalyticsEventRequest(
                device = fields.device,
                content = TimerAnalyticsContent.deserializer.deserialize(fields.properties),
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
