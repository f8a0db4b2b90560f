/*
 * Configures the Bancontact payment method with a fixed type string and request code, a data
 * source wrapping a token source over the shared icons, an initializer-then-behaviour step list
 * and a theme-dependent logo.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.data.settings.internal.PrimerConfig

internal class BancontactPaymentMethod(
    override val localConfig: PrimerConfig,
    options: PaymentMethodOptions,
    config: PaymentData
) : PaymentMethodConfig(localConfig, options, config) {

    override val paymentMethodType: String = "BANCONTACT"

    override val requestCode: Int = 1

    override fun getDataSource() = PaymentBehaviourHandler(
        PaymentMethodTokenSource(paymentMethodIcons),
        true
    )

    override val steps: List<PaymentMethodStep> = listOf(
        PaymentMethodInitializer(this),
        PaymentBehaviourHandler(BancontactBehaviourFactory)
    )

    override val descriptor: PaymentMethodDescriptor
        get() = PaymentMethodDescriptor(
            if (localConfig.settings.uiOptions.theme.isDarkMode == true) R.drawable.ic_logo_bancontact_dark
            else R.drawable.ic_logo_bancontact
        )
}
