/*
 * Minimal descriptor: type only, always enabled, with a UI definition built around itself.
 */
package io.primer.android.internal

class SimplePaymentMethodDescriptor(
    override val type: String,
) : PaymentMethodDescriptor {
    override val enabled: Boolean = true

    override val uiDefinition = PaymentModuleInitializer(this)
}
