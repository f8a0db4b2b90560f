package io.primer.android.internal

/**
 * The type and locale are also passed to PaymentInstrumentParams, fixed as OFF_SESSION_PAYMENT.
 */
class OffSessionRedirectParams(
    private val paymentMethodType: String,
    private val paymentMethodConfigId: String,
    private val locale: String,
    private val redirectionUrl: String
) : PaymentInstrumentParams(
    paymentMethodType,
    locale,
    PaymentInstrumentType.OFF_SESSION_PAYMENT
) {
    override fun getPaymentMethodType(): String = paymentMethodType

    fun getPaymentMethodConfigId(): String = paymentMethodConfigId

    fun getLocale(): String = locale

    fun getRedirectionUrl(): String = redirectionUrl
}
