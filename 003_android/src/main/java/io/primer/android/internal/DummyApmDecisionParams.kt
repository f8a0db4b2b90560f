package io.primer.android.internal

/**
 * As a data class, two instances with equal decisions compare equal.
 */
internal data class DummyApmDecisionParams(val decision: DummyPaymentMethod) : AnalyticsContext()
