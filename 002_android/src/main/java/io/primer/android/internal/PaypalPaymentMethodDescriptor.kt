/*
 * Describes PayPal as a payment method and picks its step from the session intent in the injected
 * PrimerConfig: a vault intent gets PaypalVaultStep, and any other intent gets PaypalCheckoutStep.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import io.primer.android.R
import io.primer.android.data.settings.internal.PrimerConfig
import org.koin.core.component.inject

internal open class PaypalPaymentMethodDescriptor(
    config: PaymentMethodConfig
) : PaymentMethodDescriptor(config), DIComponent {

    /**
     * Koin resolves this lazily on first access, so the config must be registered before
     * createPaymentMethod runs.
     */
    private val configLazy: PrimerConfig by inject()

    override fun createPaymentMethod(): PaymentMethodStep {
        return if (configLazy.paymentMethodIntent ==
            PrimerSessionIntent.VAULT
        ) {
            PaypalVaultStep(this)
        } else {
            PaypalCheckoutStep(this)
        }
    }

    override val version: Int
        get() = 2
    override val category: Int
        get() = 3
    override val logo: PaymentMethodIcon.ResourceIcon
        get() = PaymentMethodIcon.ResourceIcon(R.drawable.ic_logo_paypal_square)
}
