package io.primer.android.paymentmethods.core.ui.navigation

/**
 * Provides the navigators of a payment method; the UI module's handler says which.
 */
interface PaymentMethodNavigationHandler
