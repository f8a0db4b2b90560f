package io.primer.android.internal

/**
 * Tracks a call of one of the SDK's functions, by name, with its parameters.
 */
internal data class AnalyticsEvent(
    val name: String,
    val params: Map<String, String?> = emptyMap()
) : AnalyticsEventParams()
