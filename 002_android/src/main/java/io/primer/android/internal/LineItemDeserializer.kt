/*
 * Maps one line item JSON object to a LineItemResponse, field by field under the same key names.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class LineItemDeserializer : JSONObjectDeserializer<LineItemResponse> {

    override fun deserialize(
        t: JSONObject
    ): LineItemResponse {
        // Quantity alone is read with getInt, so a missing or non-numeric "quantity" throws
        // JSONException.
        return LineItemResponse(
            name = t.optNullableString("name"),
            itemId = t.optNullableString("itemId"),
            description = t.optNullableString("description"),
            amount = t.optInteger("amount"),
            quantity = t.getInt("quantity"),
            discountAmount = t.optInteger("discountAmount"),
            taxAmount = t.optInteger("taxAmount"),
            taxCode = t.optNullableString("taxCode")
        )
    }
}
