package io.primer.android.internal

import org.json.JSONObject

internal class LineItemDeserializer : JsonFactory<JsonDeserializable> {

    override fun deserialize(
        t: JSONObject
    ): JsonDeserializable {
        // Only quantity is required: getInt throws JSONException when it is missing or not
        // numeric, while the other fields fall back to null.
        return OrderLineItem(
            name = t.optNullableString("name"),
            itemId = t.optNullableString("itemId"),
            description = t.optNullableString("description"),
            amount = t.optNullableInt("amount"),
            quantity = t.getInt("quantity"),
            discountAmount = t.optNullableInt("discountAmount"),
            taxAmount = t.optNullableInt("taxAmount"),
            taxCode = t.optNullableString("taxCode")
        )
    }
}
