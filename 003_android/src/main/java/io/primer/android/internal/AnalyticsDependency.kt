package io.primer.android.internal

/**
 * The [analyticsInteractor] through which the Stripe ACH module sends its events.
 */
internal class AnalyticsDependency(val analyticsInteractor: AnalyticsInteractor)
