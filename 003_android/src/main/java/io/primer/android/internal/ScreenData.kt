/*
 * Screen height and width as integers, written to and read from JSON objects under the keys height
 * and width.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class ScreenData (
    val height: Int,
    val width: Int,
) : ExtendedMarker,
    BillingAgreementResponse {

    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<ScreenData> { t -> serialize(t) }

        @JvmField
        val deserializer = JSONObjectDeserializer<ScreenData> { t -> deserialize(t) }

        fun serialize(input: ScreenData): JSONObject {
            return JSONObject().also {
                it.put("height", input.height)
                it.put("width", input.width)
            }
        }

        /**
         * getInt throws JSONException when a key is missing or its value cannot be read as a
         * number.
         */
        fun deserialize(input: JSONObject): ScreenData {
            return ScreenData(
                height = input.getInt("height"),
                width = input.getInt("width")
            )
        }
    }
}
