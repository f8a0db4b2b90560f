/*
 * Builds a PaymentDataResponse from the payments API's JSON. The get calls throw JSONException
 * when id, date, status, orderId, currencyCode or amount is missing, and an unknown status throws
 * IllegalArgumentException.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * Reads a payment answered by the create and resume endpoints.
 */
internal class PaymentDataResponseDeserializer : JSONObjectDeserializer<PaymentDataResponse> {
    override fun deserialize(json: JSONObject) = PaymentDataResponse(
        id = json.getString("id"),
        date = json.getString("date"),
        status = PaymentDataStatus.valueOf(json.getString("status")),
        orderId = json.getString("orderId"),
        currencyCode = json.getString("currencyCode"),
        amount = json.getInt("amount"),
        customerId = json.optNullableString("customerId"),
        paymentFailureReason = json.optNullableString("paymentFailureReason"),
        requiredAction = json.optJSONObject("requiredAction")?.let {
            // requiredAction is null when absent. When present, its name is required and the
            // description and client token are optional.
            RequiredAction(it.getString("name"), it.optNullableString("description"), it.optNullableString("clientToken"))
        },
    )
}
