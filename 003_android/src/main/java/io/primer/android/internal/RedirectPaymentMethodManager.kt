/*
 * Describes a redirect payment method that supports drop-in and headless integration, uses the
 * form flow type and falls in the component-with-redirect category. It launches through a fragment
 * launcher built on a bank selection fragment factory.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.data.settings.internal.PrimerConfig

internal class RedirectPaymentMethodManager(
    options: PrimerOptions,
    localConfig: PrimerConfig,
    config: FormDescriptor
) : BasePaymentMethod(
        options,
        localConfig,
        config
    ) {
    /**
     * The launcher flag is the negation of isStandalonePaymentMethod, so it is false for a
     * standalone payment method.
     */
    private val paymentMethodProvider =
        FragmentPaymentMethodLauncher(
            BankSelectionFragmentFactory(IdealBankSelectionFragment.Companion),
            !localConfig.isStandalonePaymentMethod
        )

    /**
     * The list is built once at construction, and getSupportedTypes returns this same instance on
     * every call.
     */
    private val componentFactories = listOf(ComponentFactory(this))

    override fun getSupportedTypes(): List<ComponentFactory> {
        return componentFactories
    }

    override val supportedPaymentMethodTypes: List<PaymentIntegrationType>
        get() = listOf(
            PaymentIntegrationType.DROP_IN,
            PaymentIntegrationType.HEADLESS
        )

    override val formType: PaymentFlowType2
        get() = PaymentFlowType2.FORM

    override val categories: RawDataPaymentMethodDescriptor =
        RawDataPaymentMethodDescriptor(
            listOf(PrimerPaymentMethodManagerCategory.COMPONENT_WITH_REDIRECT)
        )

    override val provider: PaymentMethodLauncherBase
        get() = paymentMethodProvider
}
