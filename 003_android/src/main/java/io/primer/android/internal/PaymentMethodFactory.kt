/*
 * Builds the flow provider for a given payment method type, passing each one the shared theme, the
 * client token or the countries repository as that provider needs. Callers get a ready provider or
 * an exception and never get null.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class PaymentMethodFactory(
    private val primerTheme: PrimerTheme,
    private val countriesRepository: CountriesRepository
) {

    fun createPaymentMethod(
        paymentMethodType: PaymentMethodType,
        clientToken: ClientToken
    ): FlowProvider {
        // Every type not listed reaches the else branch, where error() throws
        // IllegalStateException with the type in its message.
        return when (paymentMethodType) {
            PaymentMethodType.KLARNA -> ThemedKlarnaPaymentMethodProvider(primerTheme)
            PaymentMethodType.ADYEN_MBWAY ->
                MbWayPhoneFormProvider(primerTheme, countriesRepository)
            PaymentMethodType.GOCARDLESS_MANDATE -> GoCardlessMandateScreen(primerTheme)
            PaymentMethodType.ACHQ_BANK_ACCOUNT ->
                AchqBankAccountPaymentMethodProvider(primerTheme)
            // This is the only branch that builds its provider from the client token alone, with
            // no theme.
            PaymentMethodType.XFERS_PAYNOW -> XfersPaymentMethodProvider(clientToken)
            PaymentMethodType.XENDIT_OVO -> XenditOvoPaymentMethodProvider(
                primerTheme,
                clientToken
            )
            // Both CARD and PAYMENT_CARD map to the same card provider.
            PaymentMethodType.CARD,
            PaymentMethodType.PAYMENT_CARD ->
                CardPaymentMethodProvider(primerTheme, clientToken)
            PaymentMethodType.MULTIBANCO -> MultibancoPaymentScreen(primerTheme, clientToken)
            else -> error("Invalid paymentMethodType $paymentMethodType")
        }
    }
}
