/*
 * Crash-report properties for a message (its type, text, severity and an optional diagnostics id),
 * with shared serializer and deserializer instances.
 */
package io.primer.android.internal

internal data class MessageProperties(
    val messageType: MessageType,
    val message: String,
    val severity: MessageSeverity,
    val diagnosticsId: String?
) : BaseCrashProperties() {
    companion object {
        val serializer = MessagePropertiesSerializer()
        val deserializer = MessagePropertiesDeserializer()
    }
}
