package io.primer.android.internal

/**
 * Measures intervals between a START and an END timer event of the same id.
 */
internal interface TimerDataSource {
    /**
     * A START is remembered and returned as is; an END gets the time since its START as duration.
     */
    fun update(params: TimerAnalyticsParams): TimerAnalyticsParams
}
