/*
 * Wraps a single issuer id as an AnalyticsContext, built with the fixed argument 0.
 */
package io.primer.android.internal

internal data class BankIssuerContextParams(val issuerId: String) : AnalyticsContext(0)
