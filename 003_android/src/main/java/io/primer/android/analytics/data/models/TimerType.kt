/*
 * Defines the two timer phases, START and END, held by TimerProperties.timerType.
 */
package io.primer.android.analytics.data.models

internal enum class TimerType {
    START,
    END
}
