/*
 * Builds a vault validation rules resolver on each invoke, supplying the billing-agreement token
 * rule from the PayPal container.
 */
package io.primer.android.paypal.di

import io.primer.android.paypal.implementation.validation.resolvers.PaypalVaultValidationRulesResolver

internal class PaypalVaultValidationRulesResolverProvider(
    private val paypalContainer: PaypalContainer,
) : () -> PaypalVaultValidationRulesResolver {
    /**
     * The type to resolve is inferred from the billingAgreementTokenRule parameter.
     */
    override fun invoke(): PaypalVaultValidationRulesResolver = PaypalVaultValidationRulesResolver(
        billingAgreementTokenRule = with(paypalContainer) { resolve() },
    )
}
