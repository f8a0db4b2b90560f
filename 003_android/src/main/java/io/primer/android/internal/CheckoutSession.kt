package io.primer.android.internal

import org.json.JSONObject

/**
 * The client session part of the configuration: the ids the session was created with, its order
 * and its customer. Every field may be absent.
 */
internal data class CheckoutSession(
    val clientSessionId: String?,
    val customerId: String?,
    val orderId: String?,
    val order: OrderDataResponse?,
    val customer: CustomerDataResponse?,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CheckoutSession = CheckoutSession(
            clientSessionId = json.optNullableString("clientSessionId"),
            customerId = json.optNullableString("customerId"),
            orderId = json.optNullableString("orderId"),
            order = json.optJSONObject("order")?.let { OrderDataResponse.serializer.deserialize(it) },
            customer = json.optJSONObject("customer")?.let { CustomerDataResponse.serializer.deserialize(it) },
        )
    }
}
