/*
 * Creates the Bancontact descriptor when the SDK assembles its payment methods, pairing local
 * settings with that method's remote configuration.
 */
package io.primer.android.bancontact

import io.primer.android.configuration.data.model.PaymentMethodConfigDataResponse
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.paymentmethods.PaymentMethod
import io.primer.android.paymentmethods.PaymentMethodCheckerRegistry
import io.primer.android.paymentmethods.PaymentMethodDescriptor
import io.primer.android.paymentmethods.PaymentMethodDescriptorFactory

internal class AdyenBancontactPaymentMethodDescriptorFactory : PaymentMethodDescriptorFactory {
    override fun create(
        localConfig: PrimerConfig,
        paymentMethodRemoteConfig: PaymentMethodConfigDataResponse,
        paymentMethod: PaymentMethod,
        paymentMethodCheckers: PaymentMethodCheckerRegistry
    ): PaymentMethodDescriptor {
        // Only the two configurations are passed on. Local settings go first, matching the
        // descriptor constructor, even though the remote configuration comes first in this
        // method's parameters.
        return AdyenBancontactDescriptor(localConfig, paymentMethodRemoteConfig)
    }
}
