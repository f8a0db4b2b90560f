/*
 * Deserialized PayPal order details: the order id plus optional external payer info, with CREATOR
 * exposing the deserializer.
 */
package io.primer.android.internal

internal data class PaypalOrderInfoResponse(
    val orderId: String,
    val externalPayerInfo: ExternalPayerInfo?
) : DeserializedModel {

    companion object {
        @Suppress("JvmFieldPlacement")
        @JvmField
        val CREATOR = PaypalOrderInfoResponseDeserializer()
    }
}
