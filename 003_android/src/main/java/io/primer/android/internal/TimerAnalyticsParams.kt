/*
 * Timer analytics parameters. Duration and context default to null.
 */
package io.primer.android.internal

internal data class TimerAnalyticsParams(
    val id: AnalyticsEventName,
    val timerType: CacheOperation,
    val duration: Long? = null,
    val context: AnalyticsContext? = null
) : AnalyticsEventParams()
