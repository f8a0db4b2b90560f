/*
 * Payment module that needs no setup and registers no checkers; its only effect is adding a
 * descriptor factory under the options' type.
 */
package io.primer.android.internal

import android.content.Context

internal class PaymentMethodModule(val holder: PrimerOptions) : PaymentModuleInitializer {
    /**
     * No-op, so calling order relative to the other registration steps does not matter here.
     */
    override fun initialize(applicationContext: Context, configuration: ClientConfig) = Unit
    
    override fun registerPaymentMethodCheckers(
        paymentMethodCheckerRegistry: PaymentMethodCheckerRegistry
    ) = Unit
    
    override fun registerDescriptorFactories(
        paymentMethodDescriptorFactoryRegistry: PaymentMethodDescriptorFactoryRegistry
    ) {
        // A second registration under the same type replaces the first.
        paymentMethodDescriptorFactoryRegistry.factories.put(holder.type, PaymentMethodDescriptorFactory())
    }
}
