/*
 * The charging states BatteryStatusDataSource maps from the battery broadcast, else UNKNOWN.
 */
package io.primer.android.internal

internal enum class BatteryStatus {
    CHARGING,
    DISCHARGING,
    FULL,
    NOT_CHARGING,
    UNKNOWN
}
