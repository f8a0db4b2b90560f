package io.primer.android.internal

import org.json.JSONObject

/**
 * The tokenization request of a session opened for another intent than checkout: the payment
 * instrument together with the name of that intent (e.g. "VAULT") as its payment flow.
 */
internal data class DeeplinkRequest(
    val paymentInstrument: PaymentInstrument,
    val paymentFlow: String,
) : JsonRequestConverter() {
    internal companion object {
        @JvmField
        val serializer = JSONObjectSerializer<DeeplinkRequest> { request ->
            JSONObject()
                .put("paymentInstrument", PaymentInstrument.a.toJson(request.paymentInstrument))
                .put("paymentFlow", request.paymentFlow)
        }
    }
}
