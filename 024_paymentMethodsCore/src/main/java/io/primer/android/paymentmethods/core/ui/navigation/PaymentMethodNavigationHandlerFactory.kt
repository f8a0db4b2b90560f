package io.primer.android.paymentmethods.core.ui.navigation

/**
 * Makes a payment method's navigation handler, whose navigators show what the method asks for.
 */
interface PaymentMethodNavigationHandlerFactory {
    fun create(): PaymentMethodNavigationHandler
}
