package io.primer.android.internal

/**
 * Ids of the timers measured by timer analytics events.
 */
internal enum class AnalyticsEventName {
    CHECKOUT_DURATION,
    HEADLESS_LOADING
}
