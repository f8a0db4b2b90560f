package io.primer.android.internal

/**
 * Written as "contextType" beside each context's own fields.
 */
internal enum class AnalyticsContextType {
    ERROR,
    CACHE_SOURCE,
    DUMMY_APM_DECISION
}
