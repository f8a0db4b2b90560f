/*
 * Models an analytics event for a call to one of the SDK's public functions and converts it to and
 * from JSON. The shared event fields are written by BASE_SERIALIZER and read back through
 * AnalyticsEventFields. The call's own content travels under the "properties" key.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import org.json.JSONObject

/**
 * A call of one of the SDK's public functions.
 */
internal data class CommandAnalyticsEventRequest(
    override val device: DeviceInfo,
    val content: FunctionPropertiesRequest,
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
     * The base-class properties read the constructor fields under other names, and eventType is
     * always SDK_FUNCTION_EVENT for this class.
     */
    override val appIdentifier: String get() = appId
    override val sdkSessionId: String get() = sessionId
    override val sdkIntegrationType: SdkIntegrationType get() = fromIntegration
    override val sdkPaymentHandling: PrimerPaymentHandling get() = paymentHandling
    override val primerAccountId: String? get() = merchantId
    override val eventType: AnalyticsEventType get() = AnalyticsEventType.SDK_FUNCTION_EVENT

    /**
     * Calls the data-class copy with analyticsUrl set to null; every other field, createdAt
     * included, keeps its value.
     */
    override fun copy(): AnalyticsEventRequest = copy(analyticsUrl = null)

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<CommandAnalyticsEventRequest> { t ->
            BASE_SERIALIZER.toJson(t).put("properties", FunctionPropertiesRequest.serializer.toJson(t.content))
        }

        // Reverses serializer: "properties" is decoded back into content. createdAt is passed
        // explicitly, so an event read from JSON keeps its stored time rather than taking the
        // current time as its default.
        @JvmField
        val deserializer = JSONObjectDeserializer<CommandAnalyticsEventRequest> { json ->
            val fields = AnalyticsEventFields(json)
            CommandAnalyticsEventRequest(
                device = fields.device,
                content = FunctionPropertiesRequest.deserializer.deserialize(fields.properties),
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
