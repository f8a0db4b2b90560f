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
        is KlarnaCheckoutPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf("klarnaAuthorizationToken" to params.klarnaAuthorizationToken, "sessionData" to params.sessionData.toJson()),
        )
        is KlarnaVaultPaymentInstrumentParams -> PaymentInstrument(
            params.paymentMethodType,
            mapOf("klarnaCustomerToken" to params.klarnaCustomerToken, "sessionData" to params.sessionData.toJson()),
        )
        else -> PaymentInstrument(params.paymentMethodType)
    }
}
