/*
 * Off-session payment instrument parameters that add a config ID and a redirection URL, exposed
 * through explicit getters.
 */
package io.primer.android.internal

internal class OffSessionRedirectParams(
    paymentMethodType: String,
    private val paymentMethodConfigId: String,
    private val locale: String,
    private val redirectionUrl: String
) : PaymentInstrumentParams(
    paymentMethodType,
    locale,
    PaymentFlowType.OFF_SESSION_PAYMENT
) {
    fun getPaymentMethodConfigId(): String = paymentMethodConfigId

    /**
     * locale is also handed to the parent constructor.
     */
    fun getLocale(): String = locale

    fun getRedirectionUrl(): String = redirectionUrl
}
