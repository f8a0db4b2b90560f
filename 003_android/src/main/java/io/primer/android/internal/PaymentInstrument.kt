package io.primer.android.internal

import org.json.JSONObject

/**
 * The payment instrument a tokenization request carries: the type of the payment method whose
 * collected data is tokenized.
 */
internal data class PaymentInstrument(
    val paymentMethodType: String,
) {
    companion object {
        /**
         * The tokenization requests read this serializer by its field name, "a".
         */
        @JvmField
        val a = JSONObjectSerializer<PaymentInstrument> { instrument ->
            JSONObject().put("paymentMethodType", instrument.paymentMethodType)
        }
    }
}
