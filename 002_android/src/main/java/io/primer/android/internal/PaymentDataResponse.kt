/*
 * Holds one deserialized payment record, with FACTORY exposing the deserializer instance used to
 * build it.
 */
package io.primer.android.internal

internal data class PaymentDataResponse(
    val id: String,
    val date: String,
    val status: PaymentDataStatus,
    val orderId: String,
    val currencyCode: String,
    val amount: Int,
    val customerId: String?,
    val paymentFailureReason: String?,
    val requiredAction: RequiredAction?,
) : DeserializedModel {

    companion object {
        @JvmField
        val FACTORY = PaymentDataResponseDeserializer()
    }
}
