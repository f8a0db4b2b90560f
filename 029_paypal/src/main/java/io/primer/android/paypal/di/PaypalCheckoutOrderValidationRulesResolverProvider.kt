/*
 * Supplies a new checkout-order validation rules resolver on each invoke, with its amount and
 * currency rules both looked up in the PayPal container.
 */
package io.primer.android.paypal.di

import io.primer.android.paypal.implementation.validation.resolvers.PaypalCheckoutOrderValidationRulesResolver

internal class PaypalCheckoutOrderValidationRulesResolverProvider(
    private val paypalContainer: PaypalContainer,
) : () -> PaypalCheckoutOrderValidationRulesResolver {
    override fun invoke(): PaypalCheckoutOrderValidationRulesResolver {
        // Each resolve() call infers its target from its named parameter, so the two lookups
        // request different rule types.
        return PaypalCheckoutOrderValidationRulesResolver(
            paypalValidOrderAmountRule = paypalContainer.run { resolve() },
            paypalValidOrderCurrencyRule = paypalContainer.run { resolve() },
        )
    }
}
