/*
 * Carries the inputs for a BLIK payment instrument, and always marks it as an off-session payment
 * flow for the base class.
 */
package io.primer.android.internal

internal data class AdyenBlikPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    val locale: String,
    val redirectionUrl: String,
    val blikCode: String
) : PaymentInstrumentParams(
    paymentMethodType = paymentMethodType,
    locale = locale,
    type = PaymentFlowType.OFF_SESSION_PAYMENT
)
