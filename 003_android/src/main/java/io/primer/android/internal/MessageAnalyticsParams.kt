/*
 * Analytics event parameters for a message event: its type, text and severity, plus an optional
 * diagnostics id and context, both null by default.
 */
package io.primer.android.internal

import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity

internal data class MessageAnalyticsParams(
    val messageType: MessageType,
    val message: String,
    val severity: Severity,
    val diagnosticsId: String? = null,
    val context: AnalyticsContext? = null
) : AnalyticsEventParams()
