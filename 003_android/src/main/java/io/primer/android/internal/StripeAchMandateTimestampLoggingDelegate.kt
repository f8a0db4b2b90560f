package io.primer.android.internal

/**
 * Carries the two outlets through which a Stripe ACH mandate approval is reported: the SDK log
 * and the analytics events.
 */
internal class StripeAchMandateTimestampLoggingDelegate(
    val logReporter: LogReporter,
    val analyticsInteractor: AnalyticsInteractor,
)
