package io.primer.android.internal

/**
 * Turns the payment instrument params a payment method collected into the payment instrument of
 * the tokenization request.
 */
internal object ParamsMapper {
    fun map(params: BaseVaultPaymentInstrumentParams): PaymentInstrument = when (params) {
        is CardPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "number" to params.number,
                "expirationMonth" to params.expirationMonth,
                "expirationYear" to params.expirationYear,
                "cvv" to params.cvv,
                "cardholderName" to params.cardholderName,
            ),
        )
        is NolPayCheckoutParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf(
                "paymentMethodConfigId" to params.paymentMethodConfigId,
                "locale" to params.locale,
                "mobileCountryCode" to params.phoneCountryCode,
                "mobileNumber" to params.mobileNumber,
                "nolPayCardNumber" to params.cardNumber,
            ),
        )
        else -> PaymentInstrument(params.paymentMethodType)
    }
}
