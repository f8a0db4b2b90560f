package io.primer.android.internal

import org.json.JSONObject

/**
 * The client session part of the configuration: the ids the session was created with. Every
 * field may be absent.
 */
internal data class CheckoutSession(
    val clientSessionId: String?,
    val customerId: String?,
    val orderId: String?,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): CheckoutSession = CheckoutSession(
            clientSessionId = json.optNullableString("clientSessionId"),
            customerId = json.optNullableString("customerId"),
            orderId = json.optNullableString("orderId"),
        )
    }
}
