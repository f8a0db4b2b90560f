package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the client session's order. Every field may be absent; line items and fees default to
 * empty lists, and an unknown country code throws IllegalArgumentException.
 */
internal class OrderDataSerializerImpl : JSONObjectDeserializer<OrderDataResponse> {

    private val lineItemDeserializer = LineItemDeserializer()

    override fun deserialize(json: JSONObject): OrderDataResponse = OrderDataResponse(
        orderId = json.optNullableString("orderId"),
        currencyCode = json.optNullableString("currencyCode"),
        merchantAmount = json.optInteger("merchantAmount"),
        totalOrderAmount = json.optInteger("totalOrderAmount"),
        countryCode = json.optNullableString("countryCode")?.let { CountryCode.valueOf(it) },
        lineItems = json.optJSONArray("lineItems")?.lineItems().orEmpty(),
        fees = json.optJSONArray("fees")?.lineItems().orEmpty(),
    )

    private fun JSONArray.lineItems(): List<LineItemResponse> =
        (0 until length()).map { lineItemDeserializer.deserialize(getJSONObject(it)) }
}
