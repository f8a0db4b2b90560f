package io.primer.android.internal

internal interface AnalyticsRepository {
    /**
     * Stores an event built from the params; sending happens later, in batches.
     */
    fun track(params: AnalyticsEventParams)
}
