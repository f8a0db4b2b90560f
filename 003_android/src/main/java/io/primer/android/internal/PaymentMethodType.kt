package io.primer.android.internal

/**
 * The payment method types the SDK's own code branches on, named as the configuration sends them.
 * PAYMENT_CARD is the card entry of the configuration; CARD is the older name of the same method.
 */
internal enum class PaymentMethodType {
    PAYMENT_CARD,
    CARD,
    KLARNA,
    ADYEN_MBWAY,
    GOCARDLESS_MANDATE,
    ACHQ_BANK_ACCOUNT,
    XFERS_PAYNOW,
    XENDIT_OVO,
    MULTIBANCO,
    NOL_PAY
}
