/*
 * Serializable analytics payload pairing a function name with its string-to-string parameters.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class FunctionProperties(
    val name: String,
    val params: Map<String, String>
) : BaseAnalyticsProperties()
