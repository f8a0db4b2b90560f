/*
 * Supplies a PrimerHeadlessUniversalCheckoutPaymentMethodMapper built on the payment method
 * descriptors repository, exposed as a no-argument function so the container can call it to obtain
 * the mapper.
 */
package io.primer.android.components.di

import io.primer.android.components.implementation.domain.PaymentMethodDescriptorsRepository
import io.primer.android.components.implementation.domain.mapper.PrimerHeadlessUniversalCheckoutPaymentMethodMapper

@Suppress("UnusedPrivateMember")
internal class PrimerHeadlessUniversalCheckoutPaymentMethodMapperFactory(
    private val container: ComponentsContainer
) : () -> PrimerHeadlessUniversalCheckoutPaymentMethodMapper {

    override operator fun invoke(): PrimerHeadlessUniversalCheckoutPaymentMethodMapper {
        // The repository is looked up in the SDK container returned by sdk(), not in this
        // components container, and a new mapper is constructed on every call.
        return PrimerHeadlessUniversalCheckoutPaymentMethodMapper(
            container.sdk()
                .resolve<PaymentMethodDescriptorsRepository>()
        )
    }
}
