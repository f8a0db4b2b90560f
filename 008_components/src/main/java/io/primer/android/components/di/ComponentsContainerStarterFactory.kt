/*
 * Builds a DefaultPaymentMethodStarter each time it is invoked, wiring in analytics, composer,
 * provider-factory, navigation-factory and payment-method-shown dependencies. Unlike the delegate
 * factory, all five are looked up through container.sdk() rather than the components container
 * itself, each keyed by its class's fully qualified name.
 */
package io.primer.android.components.di

import io.primer.android.analytics.domain.AnalyticsInteractor
import io.primer.android.components.implementation.core.presentation.DefaultPaymentMethodStarter
import io.primer.android.components.implementation.core.presentation.PaymentMethodStarter
import io.primer.android.paymentmethods.core.composer.provider.PaymentMethodProviderFactoryRegistry
import io.primer.android.paymentmethods.core.composer.registry.PaymentMethodComposerRegistry
import io.primer.android.paymentmethods.core.ui.navigation.PaymentMethodNavigationFactoryRegistry
import io.primer.android.payments.core.helpers.PaymentMethodShowedHandler

@Suppress("LongMethod")
internal class ComponentsContainerStarterFactory(
    private val container: ComponentsContainer
) : () -> PaymentMethodStarter {
    /**
     * Every call repeats all five lookups and constructs a new starter, so callers wanting one
     * instance must cache the result.
     */
    override fun invoke(): PaymentMethodStarter {
        val analyticsInteractor: AnalyticsInteractor = container.sdk()
            .resolve(AnalyticsInteractor::class.java.name)

        val paymentMethodComposerRegistry: PaymentMethodComposerRegistry = container.sdk().resolve(
            PaymentMethodComposerRegistry::class.java.name
        )

        // Here the type is given as a type argument instead of a declared variable type; either
        // way it tells resolve what to return, since the string key carries no type.
        val paymentMethodProviderFactoryRegistry = container.sdk().resolve<PaymentMethodProviderFactoryRegistry>(
            PaymentMethodProviderFactoryRegistry::class.java.name
        )

        val paymentMethodNavigationFactoryRegistry =
            container.sdk().resolve<PaymentMethodNavigationFactoryRegistry>(
                PaymentMethodNavigationFactoryRegistry::class.java.name
            )

        val paymentMethodShowedHandler = container.sdk().resolve<PaymentMethodShowedHandler>(
            PaymentMethodShowedHandler::class.java.name
        )

        return DefaultPaymentMethodStarter(
            analyticsInteractor,
            paymentMethodComposerRegistry,
            paymentMethodProviderFactoryRegistry,
            paymentMethodNavigationFactoryRegistry,
            paymentMethodShowedHandler
        )
    }
}
