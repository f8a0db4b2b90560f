package io.primer.android.internal

/**
 * A Bancontact card paid off-session: the card, and where and how its payment's page is opened (the
 * locale, the SDK's deeplink to return to, the buyer's user agent).
 */
internal data class AdyenBancontactCardPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    val locale: String,
    val redirectionUrl: String,
    val number: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cardholderName: String,
    val userAgent: String,
) : PaymentInstrumentParams(paymentMethodType, locale, PaymentFlowType.CARD_OFF_SESSION_PAYMENT)
