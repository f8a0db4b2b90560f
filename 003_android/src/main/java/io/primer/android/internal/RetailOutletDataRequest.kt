/*
 * Request body carrying a payment method config id, serialized to a JSON object with a single
 * paymentMethodConfigId key.
 */
package io.primer.android.internal

import org.json.JSONObject

/**
 * Request data for retail outlets.
 *
 * @property paymentMethodConfigId - payment method config id
 *
 */
internal data class RetailOutletDataRequest(
    val paymentMethodConfigId: String
) : ExtendedMarker {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<RetailOutletDataRequest> { t -> serialize(t) }

        fun serialize(t: RetailOutletDataRequest): JSONObject {
            return JSONObject().apply {
                put("paymentMethodConfigId", t.paymentMethodConfigId)
            }
        }
    }
}
