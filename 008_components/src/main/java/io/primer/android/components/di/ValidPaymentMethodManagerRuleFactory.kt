/*
 * Creates a ValidPaymentMethodManagerRule whenever invoked, handing it the payment method mapper.
 */
package io.primer.android.components.di

import io.primer.android.components.implementation.domain.mapper.PrimerHeadlessUniversalCheckoutPaymentMethodMapper
import io.primer.android.components.validation.rules.ValidPaymentMethodManagerRule

@Suppress("UnusedPrivateMember")
internal class ValidPaymentMethodManagerRuleFactory(private val container: ComponentsContainer) :
    () ->
    ValidPaymentMethodManagerRule {

    override operator fun invoke(): ValidPaymentMethodManagerRule {
        // The mapper is resolved directly from this components container rather than through
        // sdk(), so it has to be registered in this container's own scope.
        return ValidPaymentMethodManagerRule(
            container.resolve<PrimerHeadlessUniversalCheckoutPaymentMethodMapper>(),
        )
    }
}
