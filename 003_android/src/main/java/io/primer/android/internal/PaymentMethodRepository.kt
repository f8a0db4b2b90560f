package io.primer.android.internal

/**
 * The repository of the payment method being paid with; resolved by this type from the SDK
 * container.
 */
internal interface PaymentMethodRepository {
    /**
     * The payment instrument params of the payment method being paid with.
     */
    fun getPaymentMethod(): BaseVaultPaymentInstrumentParams
}
