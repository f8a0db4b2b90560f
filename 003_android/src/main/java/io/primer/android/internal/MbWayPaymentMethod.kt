/*
 * Defines the MB WAY payment method as a form-based flow on top of BasePaymentMethod. Its form
 * controller shows a dynamic form fragment and passes the negated standalone flag as the second
 * argument. The steps that follow are a component built from this method and then a
 * pending-payment screen. Raw phone-number data goes through a serializer whose mapper wraps a
 * deeplink repository that is created lazily.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.data.settings.internal.PrimerConfig

internal class MbWayPaymentMethod(
    options: PrimerOptions,
    localConfig: PrimerConfig,
    config: Logger,
) : BasePaymentMethod(
    options,
    localConfig,
    config,
) {
    /**
     * The repository is built once, under a lock, the first time getDataCollector reads it, and
     * later descriptors reuse that same instance.
     */
    private val mbWayLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AsyncPaymentMethodDeeplinkRepository()
    }
    override val paymentMethodType: PaymentFlowType2 = PaymentFlowType2.FORM
    private val formController: Behaviour =
        DisplayData(
            DynamicFormFragmentFactory(DynamicFormFragment.Companion),
            !localConfig.isStandalonePaymentMethod,
        )

    override fun getFormController(): Behaviour = formController

    override fun getSteps(): List<Behaviour> =
        listOf(ComponentFactory(this), DisplayData(ComponentDataProvider(PendingPaymentScreen.Companion), false, null))

    override fun getPendingPaymentInfo(): LoadingState {
        // Only an explicit true selects the dark logo, so a null dark-mode setting falls back to
        // the light one.
        val mbWayIcon =
            if (options.settings.uiOptions.theme.isDarkMode == true) R.drawable.ic_logo_mbway_dark else R.drawable.ic_logo_mbway_light
        return LoadingState(mbWayIcon, R.string.completeYourPaymentInTheApp, displayName)
    }

    override fun getDataCollector(): RawDataPaymentMethodDescriptor =
        RawDataPaymentMethodDescriptor(
            listOf(PrimerPaymentMethodManagerCategory.RAW_DATA),
            RawDataSerializer(
                PrimerPhoneNumberData::class,
                MBWayImpl(
                    mbWayLazy.value,
                    config,
                    options.settings,
                ),
            ),
        )

}
