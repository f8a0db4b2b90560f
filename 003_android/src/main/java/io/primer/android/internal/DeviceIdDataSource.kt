package io.primer.android.internal

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * The device's Android id; where there is none, a random id made once for this instance.
 */
internal class DeviceIdDataSource(private val context: Context) {
    private val fallbackId: String by lazy { UUID.randomUUID().toString() }

    val deviceId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: fallbackId
}
