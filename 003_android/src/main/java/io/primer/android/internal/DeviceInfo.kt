/*
 * Holds the device data of an analytics event and converts it to and from JSON. The serializer and
 * deserializer use the same keys: the battery status is written as its enum name and the device id
 * is stored under uniqueDeviceIdentifier.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * The device data sent with every analytics event.
 */
internal data class DeviceInfo(
    val batteryLevel: Int,
    val batteryStatus: BatteryStatus,
    val screen: ScreenData,
    val deviceId: String
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<DeviceInfo> { t ->
            JSONObject().apply {
                put("batteryLevel", t.batteryLevel)
                // Stored by enum name so that BatteryStatus.valueOf in the deserializer can read
                // it back. An unknown name there throws IllegalArgumentException.
                put("batteryStatus", t.batteryStatus.name)
                put("screen", ScreenData.serialize(t.screen))
                put("uniqueDeviceIdentifier", t.deviceId)
            }
        }

        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            DeviceInfo(
                batteryLevel = json.getInt("batteryLevel"),
                batteryStatus = BatteryStatus.valueOf(json.getString("batteryStatus")),
                screen = ScreenData.deserialize(json.getJSONObject("screen")),
                deviceId = json.getString("uniqueDeviceIdentifier")
            )
        }
    }
}
