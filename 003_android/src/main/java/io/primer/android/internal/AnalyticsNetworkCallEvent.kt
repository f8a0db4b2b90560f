/*
 * Models an analytics event for a network call and converts it to and from JSON. Serialization
 * starts from the shared base serializer for the common fields and adds a nested properties
 * object. Deserialization rebuilds every field from the JSON, taking the nested serializer and
 * deserializers from static fields by reflection. SERIALIZER and DESERIALIZER wrap the two
 * extension functions for callers that use the generic interfaces.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import org.json.JSONObject

internal data class AnalyticsNetworkCallEvent(
    override val device: DeviceInfo,
    val properties: EventProperties,
    override val appIdentifier: String,
    override val sdkSessionId: String,
    override val sdkIntegrationType: SdkIntegrationType,
    override val sdkPaymentHandling: PrimerPaymentHandling,
    override val checkoutSessionId: String,
    override val clientSessionId: String?,
    override val orderId: String?,
    override val primerAccountId: String?,
    override val analyticsUrl: String?,
    override val eventType: AnalyticsEventType = AnalyticsEventType.NETWORK_CALL_EVENT,
    override val createdAt: Long = System.currentTimeMillis()
) : AnalyticsEvent() {

    /**
     * The no-argument copy keeps every field except analyticsUrl, which it sets to null.
     */
    override fun copy(): AnalyticsEvent = copy(analyticsUrl = null)

    internal companion object {

        @JvmField
        val SERIALIZER = JSONObjectSerializer<AnalyticsNetworkCallEvent> {
            with(it) { this.serialize() }
        }

        @JvmField
        val DESERIALIZER = JSONObjectDeserializer<AnalyticsNetworkCallEvent> { it.deserialize() }

        fun AnalyticsNetworkCallEvent.serialize(): JSONObject {
            return AnalyticsEvent.BASE_SERIALIZER.toJson(this).apply {
                put(
                    "properties",
                    EventProperties::class.java.getDeclaredField("h").run {
                        if (this.type == JSONObjectSerializer::class.java) {
                            (this.get(null) as JSONObjectSerializer<EventProperties>).toJson(
                                properties
                            )
                        } else throw IllegalStateException("Serializer is not of the type JSONObjectSerializable")
                    }
                )
            }
        }

        fun JSONObject.deserialize(): AnalyticsNetworkCallEvent {
            // Most keys are read with get calls, which throw JSONException when a key is absent:
            // device, properties, appIdentifier, sdkSessionId, the two enum names,
            // checkoutSessionId and createdAt. The four nullable ids use optNullableString. Each
            // enum string must match a constant name exactly, or valueOf throws
            // IllegalArgumentException. eventType is always set to NETWORK_CALL_EVENT rather than
            // read from the JSON.
            return AnalyticsNetworkCallEvent(
                device = DeviceInfo::class.java.getDeclaredField("k").run {
                    // This uses the same reflective check as serialization: a field of any other
                    // declared type stops deserialization with IllegalStateException.
                    if (this.type == JSONObjectDeserializer::class.java) {
                        (this.get(null) as JSONObjectDeserializer<DeviceInfo>).deserialize(
                            this@deserialize.getJSONObject("device")
                        )
                    } else throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
                },
                properties = EventProperties::class.java.getDeclaredField("i").run {
                    if (this.type == JSONObjectDeserializer::class.java) {
                        (this.get(null) as JSONObjectDeserializer<EventProperties>).deserialize(
                            this@deserialize.getJSONObject("properties")
                        )
                    } else throw IllegalStateException("Deserializer is not of the type JSONObjectDeserializer")
                },
                appIdentifier = getString("appIdentifier"),
                sdkSessionId = getString("sdkSessionId"),
                sdkIntegrationType = SdkIntegrationType.valueOf(getString("sdkIntegrationType")),
                sdkPaymentHandling = PrimerPaymentHandling.valueOf(getString("sdkPaymentHandling")),
                checkoutSessionId = getString("checkoutSessionId"),
                clientSessionId = optNullableString("clientSessionId"),
                orderId = optNullableString("orderId"),
                primerAccountId = optNullableString("primerAccountId"),
                analyticsUrl = optNullableString("analyticsUrl"),
                eventType = AnalyticsEventType.NETWORK_CALL_EVENT,
                createdAt = getLong("createdAt")
            )
        }
    }
}
