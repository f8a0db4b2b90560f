/*
 * Translates BatteryManager status codes into BatteryStatus values, keeping no state between
 * reads.
 */
package io.primer.android.internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * The charging state, read from the sticky battery broadcast at each access.
 */
internal class BatteryStatusDataSource(private val context: Context) {
    val batteryStatus: BatteryStatus
        get() {
            // A null receiver only returns the sticky intent and registers nothing; with no sticky
            // intent the result is null.
            val intent: Intent? =
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            // A null intent, a missing extra (-1) or any unmatched code ends as UNKNOWN.
            return when (intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                BatteryManager.BATTERY_STATUS_CHARGING -> BatteryStatus.CHARGING
                BatteryManager.BATTERY_STATUS_DISCHARGING -> BatteryStatus.DISCHARGING
                BatteryManager.BATTERY_STATUS_FULL -> BatteryStatus.FULL
                BatteryManager.BATTERY_STATUS_NOT_CHARGING -> BatteryStatus.NOT_CHARGING
                else -> BatteryStatus.UNKNOWN
            }
        }
}
