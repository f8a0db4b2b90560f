/*
 * Creates a ValidPaymentMethodRule on each invoke, backed by the payment method descriptors
 * repository.
 */
package io.primer.android.components.di

import io.primer.android.components.implementation.domain.PaymentMethodDescriptorsRepository
import io.primer.android.components.validation.rules.ValidPaymentMethodRule

@Suppress("UnusedPrivateMember")
internal class ValidPaymentMethodRuleFactory(private val container: ComponentsContainer) :
    () ->
    ValidPaymentMethodRule {

    override operator fun invoke(): ValidPaymentMethodRule {
        // The repository is resolved from the SDK-level container through sdk(), the same source
        // the mapper factory uses.
        return ValidPaymentMethodRule(
            container.sdk()
                .resolve<PaymentMethodDescriptorsRepository>(),
        )
    }
}
