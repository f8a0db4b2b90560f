/*
 * Supplies the IPay88 navigation handler to any code that holds this factory through the generic
 * handler factory type.
 */
package io.primer.android.ipay88.implementation.composer.ui.navigation.provider

import io.primer.android.ipay88.implementation.composer.ui.navigation.handler.IPay88NavigationHandler
import io.primer.android.paymentmethods.core.ui.navigation.PaymentMethodNavigationHandler
import io.primer.android.paymentmethods.core.ui.navigation.PaymentMethodNavigationHandlerFactory

class IPay88NavigatorProviderFactory : PaymentMethodNavigationHandlerFactory {
    /**
     * Builds a new handler on every call; no instance is cached or shared.
     */
    override fun create(): PaymentMethodNavigationHandler = IPay88NavigationHandler()
}
