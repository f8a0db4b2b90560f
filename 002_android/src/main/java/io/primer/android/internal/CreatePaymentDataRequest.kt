/*
 * Request holding a payment method token, with its JSON serializer exposed as a static Java field
 * through JvmField.
 */
package io.primer.android.internal

internal data class CreatePaymentDataRequest(
    val paymentMethodToken: String
) : Serializable {

    internal companion object {

        @JvmField
        val SERIALIZER: JsonSerializer<CreatePaymentDataRequest> =
            CreatePaymentDataRequestSerializer()
    }

}
