package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

/**
 * The "properties" of an analytics event; each event kind has its own subclass.
 */
@Serializable
internal abstract class BaseAnalyticsProperties
