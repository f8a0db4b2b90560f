package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/** Builds the descriptor of a payment method from its configuration and the SDK's own description. */
internal interface PaymentMethodDescriptorFactory {
    fun getDescriptor(
        localConfig: PrimerConfig,
        paymentMethodRemoteConfig: PaymentMethodConfigDataResponse,
        paymentMethod: PaymentMethodDescriptor,
        launcherCache: MutableMap<String, Any>
    ): BasePaymentMethodDescriptor
}
