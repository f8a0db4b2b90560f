/*
 * Payment method module that only registers a descriptor factory, keyed by the registry's type.
 * Initialization and checker registration do nothing.
 */
package io.primer.android.internal

import android.content.Context

internal class PaymentMethodRegistrar(private val registry: KlarnaPaymentMethod) :
    PaymentMethodModule {

    override fun initialize(applicationContext: Context, configuration: ItemWrapper) {
    }

    override fun registerPaymentMethodCheckers(paymentMethodCheckerRegistry: PaymentMethodCheckerRegistry) {
    }

    override fun registerPaymentMethodDescriptorFactories(paymentMethodDescriptorFactoryRegistry: PaymentMethodDescriptorFactoryRegistry) {
        // A new PaymentMethodFactory is created on each call.
        paymentMethodDescriptorFactoryRegistry.register(registry.type, PaymentMethodFactory())
    }
}
