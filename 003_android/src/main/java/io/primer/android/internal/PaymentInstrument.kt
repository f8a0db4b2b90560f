package io.primer.android.internal

import org.json.JSONObject

/**
 * The payment instrument a tokenization request carries: the type of the payment method whose
 * collected data is tokenized, and that data's [fields] (e.g. a card's number and expiry).
 */
internal data class PaymentInstrument(
    val paymentMethodType: String,
    val fields: Map<String, Any?> = emptyMap(),
) {
    companion object {
        /**
         * The tokenization requests read this serializer by its field name, "a".
         */
        @JvmField
        val a = JSONObjectSerializer<PaymentInstrument> { instrument ->
            JSONObject(instrument.fields).put("paymentMethodType", instrument.paymentMethodType)
        }
    }
}
