/*
 * Stateless singleton factory that returns a new, argument-free order-amount rule on every
 * invocation.
 */
package io.primer.android.paypal.di

import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderAmountRule

internal object PaypalValidOrderAmountRuleProvider : () -> PaypalValidOrderAmountRule {

    override fun invoke(): PaypalValidOrderAmountRule = PaypalValidOrderAmountRule()
}
