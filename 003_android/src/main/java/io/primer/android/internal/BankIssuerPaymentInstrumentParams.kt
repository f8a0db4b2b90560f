/*
 * Parameters for an off-session payment through a chosen bank issuer; type and locale also go to
 * the base class.
 */
package io.primer.android.internal

internal data class BankIssuerPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    val locale: String,
    val redirectionUrl: String,
    val bankIssuer: String
) : PaymentInstrumentParams(paymentMethodType, locale, PaymentFlowType.OFF_SESSION_PAYMENT)
