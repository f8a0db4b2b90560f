/*
 * Reads the JSON object nested under key and hands it to the deserializer.
 */
package io.primer.android.internal

import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

internal object JsonObjectDeserializer {
    @JvmStatic
    fun <T : BillingAgreementResponse?> JSONObject.deserializeJsonObject(
        key: String,
        value: String,
        deserializer: JSONObjectDeserializer<T>
    ): T {
        // Throws JSONException when key is absent or not an object.
        val jsonObject = this.getJSONObject(key)
        Intrinsics.checkNotNullExpressionValue(jsonObject, value)
        return deserializer.deserialize(jsonObject)
    }
}
