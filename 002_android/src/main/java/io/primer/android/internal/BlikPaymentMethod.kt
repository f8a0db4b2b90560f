/*
 * Describes BLIK to the shared PaymentMethodConfig base: its type key, a loader built from a BLIK
 * payment behaviour, a sort order, a loading placeholder, and one action bound to this instance.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.data.settings.internal.PrimerConfig

internal class BlikPaymentMethod(
    override val localConfig: PrimerConfig,
    options: PaymentMethodOptions,
    config: PaymentData
) : PaymentMethodConfig<PrimerConfig>(
    localConfig,
    options,
    config
) {
    override val typeKey: String = "BLIK"

    override val loader: PaymentMethodStep = PaymentBehaviourHandler(PaymentTypeBehaviour(PaymentMethodKind.BLIK), true)

    override val order: Int = 1

    /**
     * A getter, so a new descriptor is built on every read.
     */
    override val loadingPlaceholder: PaymentMethodDescriptor
        get() = PaymentMethodDescriptor(
            logo = R.drawable.ic_logo_blik_square,
            description = R.string.payment_method_blik_loading_placeholder
        )

    override val actions = listOf(
        PaymentMethodAction(this)
    )
}
