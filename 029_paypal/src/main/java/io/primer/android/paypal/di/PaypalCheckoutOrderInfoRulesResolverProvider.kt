/*
 * Builds a new order-info validation rules resolver on each call, pulling its single order-token
 * rule out of the PayPal container.
 */
package io.primer.android.paypal.di

import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderInfoValidationRulesResolver

internal class PaypalCheckoutOrderInfoRulesResolverProvider(
    private val paypalContainer: PaypalContainer,
) : () -> PaypalCheckoutOrderInfoValidationRulesResolver {

    /**
     * The type that resolve() looks up is inferred from the constructor parameter, and nothing is
     * cached here.
     */
    override fun invoke(): PaypalCheckoutOrderInfoValidationRulesResolver =
        PaypalCheckoutOrderInfoValidationRulesResolver(
            paypalValidOrderTokenRule = with(paypalContainer) { resolve() },
        )
}
