package io.primer.android.internal

/**
 * Turns the payment instrument params a payment method collected into the payment instrument of
 * the tokenization request.
 */
internal object ParamsMapper {
    fun map(params: BaseVaultPaymentInstrumentParams): PaymentInstrument =
        PaymentInstrument(params.paymentMethodType)
}
