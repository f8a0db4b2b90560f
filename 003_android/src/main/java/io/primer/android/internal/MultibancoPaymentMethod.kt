/*
 * Describes the Multibanco payment method as a form flow with a single form step that needs
 * confirmation. createStep picks between a ComponentFactory and a FormPaymentFlowStep driven by a
 * MultibancoFormHandler. The icon and the additional-info resolver are built again on every read.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.payments.additionalInfo.MultibancoCheckoutAdditionalInfoResolver
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfoResolver

internal class MultibancoPaymentMethod(
    options: PrimerOptions,
    localConfig: PrimerConfig,
    config: Logger,
) : BasePaymentMethod(options, localConfig, config) {

    override val type = PaymentFlowType2.FORM

    override val steps =
        listOf(
            FormStepDescriptor(
                MultibancoFormStepContent(FormContentType.MULTIBANCO),
                needsConfirmation = true,
        )
    )

    /**
     * When options.settings.fromHUC is true, the component factory gets this method; otherwise the
     * form flow step is built with true as its second argument.
     */
    override fun createStep(): PaymentFlowStep =
        if (options.settings.fromHUC) {
            ComponentFactory(this@MultibancoPaymentMethod)
        } else {
            FormPaymentFlowStep(
                MultibancoFlowContent(FlowContentType.MULTIBANCO),
                true,
                MultibancoFormHandler(this),
            )
        }

    override val icon
        get() =
            LoadingState(
                imageResId =
                if (options.settings.uiOptions.theme.isDarkMode == true) {
                    R.drawable.ic_logo_multibanco_dark
                } else {
                    R.drawable.ic_logo_multibanco_light
                },
        )

    override val checkoutAdditionalInfoResolver: PrimerCheckoutAdditionalInfoResolver
        get() = MultibancoCheckoutAdditionalInfoResolver()

    override val categories
        get() = PaymentMethodManagerCategories(listOf(PrimerPaymentMethodManagerCategory.NATIVE_UI), null)
}
