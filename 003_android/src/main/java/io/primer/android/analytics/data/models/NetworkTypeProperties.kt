/*
 * Analytics properties holding one network type, serializable through kotlinx.serialization and
 * extending the shared base properties.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkTypeProperties(
    val networkType: NetworkType
) : BaseAnalyticsProperties()
