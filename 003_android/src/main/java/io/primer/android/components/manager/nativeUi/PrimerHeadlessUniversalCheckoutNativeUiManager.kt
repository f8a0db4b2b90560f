package io.primer.android.components.manager.nativeUi

import android.content.Context
import io.primer.android.CheckoutSheetActivity
import io.primer.android.PrimerSessionIntent
import io.primer.android.domain.exception.UnsupportedPaymentMethodException
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.PaymentMethodDescriptorsRepository
import io.primer.android.internal.resolve
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartNewTaskNavigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodLauncherParams

/**
 * Pays with a payment method whose screens the SDK shows itself (e.g. a redirect to the payment
 * method's page): the app only asks for it to be shown; the outcome reaches the checkout's
 * listener. Created after the checkout has started, headless or drop-in.
 */
class PrimerHeadlessUniversalCheckoutNativeUiManager private constructor(
    private val paymentMethodType: String,
) {

    /**
     * Shows the payment method's screen, which runs its flow for [sessionIntent]; in the drop-in,
     * the sheet shows the method's loading screen meanwhile.
     */
    fun showPaymentMethod(context: Context, sessionIntent: PrimerSessionIntent) {
        (context as? CheckoutSheetActivity)?.showPaymentMethodLoading(paymentMethodType)
        StartNewTaskNavigator(context).navigate(PaymentMethodLauncherParams(paymentMethodType, sessionIntent))
    }

    /**
     * Nothing is held here: the payment method's screen owns its flow, and ends it when it closes.
     */
    fun cleanup() = Unit

    companion object {
        /** Throws UnsupportedPaymentMethodException when the session's configuration lacks the type. */
        @JvmStatic
        fun newInstance(paymentMethodType: String): PrimerHeadlessUniversalCheckoutNativeUiManager {
            val descriptors = checkNotNull(DependencyRegistry.container) { "The checkout is not started" }
                .resolve<PaymentMethodDescriptorsRepository>().getPaymentMethodDescriptors()
            if (descriptors.none { it.config.type == paymentMethodType }) {
                throw UnsupportedPaymentMethodException(paymentMethodType)
            }
            return PrimerHeadlessUniversalCheckoutNativeUiManager(paymentMethodType)
        }
    }
}
