package io.primer.android.internal

/** The off-session instrument of a voucher paid at the retail outlet ([retailOutlet], its id) that the buyer chose. */
internal data class RetailOutletsPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    val locale: String,
    val redirectionUrl: String,
    val retailOutlet: String
) : PaymentInstrumentParams(paymentMethodType, locale, PaymentFlowType.OFF_SESSION_PAYMENT)
