/*
 * Builds a PaymentMethodDataDescriptor from the local config, the remote config and the given
 * payment method.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

class PaymentMethodInteractorFactory : ConfigFactory {
    override fun create(
        localConfig: PrimerConfig,
        paymentMethodRemoteConfig: Logger,
        paymentMethod: PaymentMethodDescriptor,
        paymentMethodCheckers: PaymentMethodCheckerList
    ): BasePaymentMethodDescriptor {
        return PaymentMethodDataDescriptor(
            paymentMethodType = paymentMethod as PaymentMethodData,
            localConfig = localConfig,
            config = paymentMethodRemoteConfig
        )
    }
}
