/*
 * Creates a ValidSessionIntentRule on each invoke, giving it the payment method mapper from this
 * components container.
 */
package io.primer.android.components.di

import io.primer.android.components.implementation.domain.mapper.PrimerHeadlessUniversalCheckoutPaymentMethodMapper
import io.primer.android.components.validation.rules.ValidSessionIntentRule

@Suppress("UnusedPrivateMember")
internal class ValidSessionIntentRuleFactory(private val container: ComponentsContainer) :
    () ->
    ValidSessionIntentRule {

    override operator fun invoke(): ValidSessionIntentRule {
        // Resolution happens inside invoke, not at construction, so the mapper only has to be
        // registered by the time the rule is first requested.
        return ValidSessionIntentRule(
            container.resolve<PrimerHeadlessUniversalCheckoutPaymentMethodMapper>(),
        )
    }
}
