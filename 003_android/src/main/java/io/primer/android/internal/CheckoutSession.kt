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
    /** The surcharge of each payment method type that sets one, from paymentMethod.options. */
    val surcharges: Map<String, Int> = emptyMap(),
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CheckoutSession = CheckoutSession(
            clientSessionId = json.optNullableString("clientSessionId"),
            customerId = json.optNullableString("customerId"),
            orderId = json.optNullableString("orderId"),
            order = json.optJSONObject("order")?.let { OrderDataResponse.serializer.deserialize(it) },
            customer = json.optJSONObject("customer")?.let { CustomerDataResponse.serializer.deserialize(it) },
            surcharges = json.optJSONObject("paymentMethod")?.optJSONArray("options")?.let { options ->
                (0 until options.length()).map { options.getJSONObject(it) }.filter { it.has("surcharge") }
                    .associate { it.getString("type") to it.getInt("surcharge") }
            }.orEmpty(),
        )
    }
}
