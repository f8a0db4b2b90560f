/*
 * Abstract serializable and deserializable model of the SDK context attached to an analytics
 * event. Subclasses supply the device, identifiers, integration type, event type and creation
 * time, and withReferrerUrl yields a config with a new referrer. Every instance also carries the
 * API level and a fixed version string.
 */
package io.primer.android.internal

internal abstract class BaseSdkConfig : Serializable, DeserializedModel {
    internal abstract fun device(): DeviceData
    internal abstract fun eventId(): String
    internal abstract fun appId(): String
    internal abstract fun sdkIntegrationType(): SdkIntegrationType
    internal abstract fun sessionId(): String
    internal abstract fun clientSessionId(): String
    internal abstract fun orderId(): String
    internal abstract fun accountId(): String
    internal abstract fun pageUrl(): String
    internal abstract fun eventType(): AnalyticsEventType
    internal abstract fun createdAt(): Long
    internal abstract fun withReferrerUrl(lastReferrerUrl: String): BaseSdkConfig

    /**
     * Runs in the base constructor, before any subclass property is initialized.
     */
    val apiLevel = AndroidVersionInfo().apiLevel()
    internal val version = "2.16.4"

    companion object {
        @JvmField
        val serializer: JsonObjectSerializer = RequestJsonSerializer()

        @JvmField
        val deserializer: JsonObjectDeserializer = RequestJsonDeserializer()

        @JvmField
        val objectFactory: JsonObjectSerializer = JsonObjectFactory()
    }
}
