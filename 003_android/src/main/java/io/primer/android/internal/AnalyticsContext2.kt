package io.primer.android.internal

/**
 * The same context type under the name some callers use.
 */
internal typealias AnalyticsContext2 = AnalyticsContext
