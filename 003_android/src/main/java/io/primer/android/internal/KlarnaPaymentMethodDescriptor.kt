/*
 * Describes Klarna as a form-based payment method that allows both single-use and vaulted payments
 * and shows the square Klarna logo.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.data.settings.internal.PrimerConfig

internal open class KlarnaPaymentMethodDescriptor(
    options: PaymentOptions,
    localConfig: PrimerConfig,
    config: Logger
) : BasePaymentMethodDescriptor(config, localConfig) {

    final override val flowType = PaymentFlowType2.FORM

    final override val vaultType = VaultPolicy.SINGLE_USE_AND_VAULT

    final override val icon
        get() = LoadingState(imageResId = R.drawable.ic_logo_klarna_square)

    /**
     * The second argument is true only when Klarna is not configured as a standalone payment
     * method, and the third argument is null.
     */
    override fun createPaymentFlow() = KlarnaBehaviour(
        KlarnaFragmentProvider(KlarnaPaymentFragment.Companion),
        !localConfig.isStandalonePaymentMethod,
        null
    )

    /**
     * Reports NATIVE_UI as the only category.
     */
    override fun getCategories() = RawDataPaymentMethodDescriptor(
        listOf(PrimerPaymentMethodManagerCategory.NATIVE_UI),
        null
    )
}
