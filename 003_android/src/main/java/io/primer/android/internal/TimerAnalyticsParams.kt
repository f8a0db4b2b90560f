package io.primer.android.internal

/**
 * Duration and context are optional and default to null.
 */
internal data class TimerAnalyticsParams(
    override val id: AnalyticsEventName,
    val timerType: CacheOperation,
    val duration: Long? = null,
    override val context: AnalyticsContext? = null
) : AnalyticsEventParams()
