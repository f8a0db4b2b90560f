package io.primer.android.internal

import android.content.Context
import android.os.BatteryManager

/**
 * The battery charge in percent, read at each access; -1 where the device doesn't say.
 */
internal class BatteryLevelDataSource(private val context: Context) {
    val batteryLevel: Int
        get() {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
            return batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                ?.takeIf { it != Int.MIN_VALUE } ?: -1
        }
}
