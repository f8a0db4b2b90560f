/*
 * Supplies a freshly constructed AnalyticsDefaults instance on each invocation.
 */
package io.primer.android.internal

internal object AnalyticsDefaultsProvider : () -> AnalyticsDefaults {
  override fun invoke(): AnalyticsDefaults {
    return AnalyticsDefaults()
  }
}
