package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * Describes one payment method of the configuration to the checkout: its configuration entry and
 * the session's local settings. A plain configuration entry is described by this class itself and
 * is offered in both integrations; a payment method with its own behaviour extends it.
 */
internal open class BasePaymentMethodDescriptor(
    val config: PaymentMethodConfigDataResponse,
    val localConfig: PrimerConfig
) {
    /**
     * A new list is built on every read.
     */
    open val integrationTypes: List<PaymentIntegrationType>
        get() = listOf(PaymentIntegrationType.DROP_IN, PaymentIntegrationType.HEADLESS)
}
