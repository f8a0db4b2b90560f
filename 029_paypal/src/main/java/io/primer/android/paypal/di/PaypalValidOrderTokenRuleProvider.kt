/*
 * Supplies a new PaypalValidOrderTokenRule on every invoke, and the singleton provider itself
 * holds no state.
 */
package io.primer.android.paypal.di

import io.primer.android.paypal.implementation.validation.resolvers.PaypalValidOrderTokenRule

@Suppress("MaxLineLength")
internal object PaypalValidOrderTokenRuleProvider : @Suppress("MaxLineLength")
() -> PaypalValidOrderTokenRule {
    override fun invoke(): PaypalValidOrderTokenRule = PaypalValidOrderTokenRule()
}
