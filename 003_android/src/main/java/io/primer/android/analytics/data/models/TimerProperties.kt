/*
 * Pairs a TimerId with a START or END TimerType as serializable properties extending
 * BaseAnalyticsProperties.
 */
package io.primer.android.analytics.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class TimerProperties(val id: TimerId, val timerType: TimerType) :
    BaseAnalyticsProperties()
