/*
 * A deserialized list of payment methods, with a shared deserializer instance in its companion.
 */
package io.primer.android.internal

internal data class PaymentMethodTokenInternalResponse(
    val data: List<PaymentMethod>
) : DeserializedModel {
    companion object {
        val DESERIALIZER = PaymentMethodTokenDeserializer()
    }
}
