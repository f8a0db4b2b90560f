/*
 * Carries a crash's stack trace, one string per line, as serializable analytics properties.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class CrashProperties(val stacktrace: List<String>) : BaseAnalyticsProperties()
