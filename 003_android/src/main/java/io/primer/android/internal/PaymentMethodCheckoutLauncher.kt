/*
 * Opens the checkout screen for one payment method type. Known types are routed by exact string
 * match to dedicated screens of the checkout activity. Any other type is handed to the headless
 * native UI manager.
 */
package io.primer.android.internal

import io.primer.android.CheckoutSheetActivity
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.manager.nativeUi.PrimerHeadlessUniversalCheckoutNativeUiManager

internal class PaymentMethodCheckoutLauncher(
    private val paymentMethodType: String,
    private val sessionIntent: PrimerSessionIntent,
) : Behaviour() {
    override fun showCheckout(context: CheckoutSheetActivity, viewModel: PrimerViewModel) {
        // The checks run in order and each match returns at once, so a type reaches the native UI
        // path only if none of them matched; matching is exact and case-sensitive.
        if (paymentMethodType == "PAYMENT_CARD") return context.showCardForm()
        if (paymentMethodType == "ADYEN_IDEAL" || paymentMethodType == "ADYEN_DOTPAY") return context.showBankSelection(paymentMethodType)
        if (paymentMethodType == "KLARNA") return context.showKlarna()
        if (paymentMethodType == "ADYEN_BANCONTACT_CARD") return context.showBancontactCardForm()
        // The methods that PaymentMethodFactory maps to a form with input fields (MB WAY's phone number).
        if (paymentMethodType == PaymentMethodType.ADYEN_MBWAY.name) return context.showDynamicForm(paymentMethodType)
        if (paymentMethodType == "STRIPE_ACH") return context.showStripeAchUserDetails()
        // Every unmatched type, including ones the manager may not know, goes through newInstance
        // here.
        val nativeUi = PrimerHeadlessUniversalCheckoutNativeUiManager.newInstance(paymentMethodType)

        // Cleanup of the native UI is registered on the view model, so it is tied to the view
        // model's closeables rather than to this launcher.
        viewModel.addCloseable {
            nativeUi.cleanup()
        }

        nativeUi.showPaymentMethod(context, sessionIntent)
    }
}
