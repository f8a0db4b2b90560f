/*
 * Request body holding one payment method token, written to JSON by a shared companion serializer.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class CreatePaymentDataRequest(val paymentMethodToken: String) : JSONObjectSerializable {

    companion object {

        private fun toJson(createPaymentDataRequest: CreatePaymentDataRequest) = JSONObject().apply {
            put("paymentMethodToken", createPaymentDataRequest.paymentMethodToken)
        }

        @JvmField
        val serializer = JSONObjectSerializer(::toJson)
    }
}
