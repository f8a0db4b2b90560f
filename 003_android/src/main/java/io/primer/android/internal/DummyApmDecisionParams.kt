/*
 * Analytics context of type DUMMY_APM_DECISION that carries one DummyPaymentMethod.
 */
package io.primer.android.internal

internal data class DummyApmDecisionParams(val dummyPaymentMethod: DummyPaymentMethod) :
    AnalyticsContext(AnalyticsContextType.DUMMY_APM_DECISION)
