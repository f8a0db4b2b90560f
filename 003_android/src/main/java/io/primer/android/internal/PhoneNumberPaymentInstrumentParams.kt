package io.primer.android.internal

/**
 * The off-session instrument of a payment method paid by confirming in the app of the phone
 * number given (MB WAY).
 */
internal data class PhoneNumberPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    val locale: String,
    val redirectionUrl: String,
    val phoneNumber: String
) : PaymentInstrumentParams(paymentMethodType, locale, PaymentFlowType.OFF_SESSION_PAYMENT)
