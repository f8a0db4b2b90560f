package io.primer.android.internal

/**
 * Gives access to the [paymentMethodCheckers] that payment method modules registered, and to the
 * descriptor [factories] they registered by payment method type, with what their launchers share
 * ([launcherCache]).
 */
internal class PaymentMethodCheckerProvider(
    val paymentMethodCheckers: PaymentMethodCheckerRegistry,
) {
    val factories: MutableMap<String, PaymentMethodDescriptorFactory> = mutableMapOf()
    val launcherCache: MutableMap<String, Any> = mutableMapOf()
}
