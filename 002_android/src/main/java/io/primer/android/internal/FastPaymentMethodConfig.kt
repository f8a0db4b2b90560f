/*
 * Describes the FAST payment method: one vaultable behaviour handler with default descriptor
 * params, drop-in as the sole supported flow, and a logo chosen by the theme's dark-mode flag.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.data.settings.internal.PrimerConfig

internal class FastPaymentMethodConfig(
    override val localConfig: PrimerConfig,
    options: @JvmSuppressWildcards PaymentMethodOptions,
    config: @JvmSuppressWildcards PaymentData,
) : PaymentMethodConfig(localConfig, options, config) {

    override val type: String = "FAST"
    override val availableMethods = listOf(
        PaymentBehaviourHandler(
            descriptor = FastPaymentDescriptor(DescriptorParams.DEFAULT),
            isVaultable = true
        )
    )

    /**
     * Both getters build a new value on every access.
     */
    override val supportedFlows: List<PaymentIntegrationType>
        get() = listOf(PaymentIntegrationType.DROP_IN)
    override val icon: PaymentMethodIcon?
        get() {
            return PaymentMethodIcon(
                iconRes = when (localConfig.settings.uiOptions.theme.isDarkMode) {
                    // Only true selects the dark logo; any other value gets the light one.
                    true -> R.drawable.ic_logo_fast_dark
                    else -> R.drawable.ic_logo_fast_light
                }
            )
        }
}
