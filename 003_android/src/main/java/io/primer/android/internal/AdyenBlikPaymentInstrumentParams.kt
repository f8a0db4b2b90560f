package io.primer.android.internal

/**
 * The payment flow is always off-session, whatever values are passed in.
 */
data class AdyenBlikPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    override val locale: String,
    val redirectionUrl: String,
    val blikCode: String
) : PaymentInstrumentParams(
    paymentMethodType = paymentMethodType,
    locale = locale,
    paymentFlow = PaymentFlowType.OFF_SESSION_PAYMENT
)
