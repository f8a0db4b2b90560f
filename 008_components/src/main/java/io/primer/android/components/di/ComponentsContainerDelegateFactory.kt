/*
 * Assembles a DefaultPaymentMethodManagerDelegate from an initializer and a starter looked up in
 * the components container, exposed as a no-argument function so each call builds a new delegate.
 */
package io.primer.android.components.di

import io.primer.android.components.DefaultPaymentMethodManagerDelegate
import io.primer.android.components.PaymentMethodManagerDelegate
import io.primer.android.components.implementation.core.presentation.PaymentMethodInitializer
import io.primer.android.components.implementation.core.presentation.PaymentMethodStarter

internal class ComponentsContainerDelegateFactory(
    private val container: ComponentsContainer
) : () -> PaymentMethodManagerDelegate {
    override fun invoke(): PaymentMethodManagerDelegate {
        // Keys are fully qualified interface names, so registration must use the same string.
        val paymentMethodInitializer: PaymentMethodInitializer =
            container.resolve(PaymentMethodInitializer::class.java.name)
        val paymentMethodStarter: PaymentMethodStarter = container.resolve(
            PaymentMethodStarter::class.java.name
        )

        return DefaultPaymentMethodManagerDelegate(paymentMethodInitializer, paymentMethodStarter)
    }
}
