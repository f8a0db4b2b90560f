/*
 * Request that wraps one PaymentInstrument. Its companion serializer writes the instrument under
 * the key paymentInstrument, using the instrument's own serializer.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class TokenizationCheckoutRequest(val paymentInstrument: PaymentInstrument) : JsonRequestConverter() {

    override fun toString(): String = "TokenizationCheckoutRequestV2(paymentInstrument=$paymentInstrument)"

    internal companion object {
        @JvmField
        val serializer = JSONObjectSerializer<TokenizationCheckoutRequest> { t ->
            JSONObject().apply {
                // The instrument's serializer is a static field looked up by name.
                val declaredField = PaymentInstrument::class.java.getDeclaredField("a")
                // Only an exact JSONObjectSerializer field type passes, and anything else throws
                // IllegalStateException; a missing field a throws NoSuchFieldException instead.
                if (declaredField.type == JSONObjectSerializer::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    val instrumentSerializer =
                        declaredField.get(null) as JSONObjectSerializer<PaymentInstrument>
                    put("paymentInstrument", instrumentSerializer.toJson(t.paymentInstrument))
                } else {
                    error("Serializer is not of the type JSONObjectSerializable")
                }
            }
        }
    }
}
