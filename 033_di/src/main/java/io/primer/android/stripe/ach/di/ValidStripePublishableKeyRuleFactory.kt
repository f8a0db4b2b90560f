/*
 * Supplies a new ValidStripePublishableKeyRule on each invoke, with no container lookups.
 */
package io.primer.android.stripe.ach.di

import io.primer.android.internal.ValidStripePublishableKeyRule

internal object ValidStripePublishableKeyRuleFactory :
    Function0<ValidStripePublishableKeyRule> {
    public override fun invoke(): ValidStripePublishableKeyRule = ValidStripePublishableKeyRule()
}
