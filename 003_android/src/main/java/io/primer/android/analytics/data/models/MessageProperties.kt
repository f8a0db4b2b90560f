/*
 * Serializable analytics payload that describes one message by its type, text and severity.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class MessageProperties(
    val messageType: MessageType,
    val message: String,
    val severity: Severity
) : BaseAnalyticsProperties()
