package io.primer.android.paymentmethods.core.ui.navigation

/**
 * What a payment method asks to be shown (a screen, a browser page); a Navigator that can handle
 * it shows it.
 */
interface NavigationParams
