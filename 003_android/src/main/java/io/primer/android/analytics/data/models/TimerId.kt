/*
 * CHECKOUT_DURATION is the only timer identifier this enum defines.
 */
package io.primer.android.analytics.data.models

internal enum class TimerId {
    CHECKOUT_DURATION
}
