/*
 * Maps a JSON object onto PaymentMethodModel; getString and getBoolean throw JSONException when a
 * key is missing.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class PaymentMethodDeserializer : JsonDeserializer<PaymentMethodModel> {

    override fun deserialize(t: JSONObject) = PaymentMethodModel(
        t.getString("id"),
        t.getString("name"),
        t.getBoolean("disabled"),
        t.getString("iconUrl")
    )
}
