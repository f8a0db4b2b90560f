package io.primer.android.components.manager.nativeUi

import android.content.Context
import io.primer.android.PrimerSessionIntent
import io.primer.android.internal.DependencyRegistry
import io.primer.paymentMethodCoreUi.core.ui.navigation.StartNewTaskNavigator
import io.primer.paymentMethodCoreUi.core.ui.navigation.launchers.PaymentMethodLauncherParams

/**
 * Pays with a payment method whose screens the SDK shows itself (e.g. a redirect to the payment
 * method's page): the app only asks for it to be shown; the outcome reaches the checkout's
 * listener. Created after the headless checkout has started.
 */
class PrimerHeadlessUniversalCheckoutNativeUiManager private constructor(
    private val paymentMethodType: String,
) {

    /** Shows the payment method's screen, which runs its flow for [sessionIntent]. */
    fun showPaymentMethod(context: Context, sessionIntent: PrimerSessionIntent) =
        StartNewTaskNavigator(context).navigate(PaymentMethodLauncherParams(paymentMethodType, sessionIntent))

    /**
     * Nothing is held here: the payment method's screen owns its flow, and ends it when it closes.
     */
    fun cleanup() = Unit

    companion object {
        @JvmStatic
        fun newInstance(paymentMethodType: String): PrimerHeadlessUniversalCheckoutNativeUiManager {
            checkNotNull(DependencyRegistry.container) { "The headless checkout is not started" }
            return PrimerHeadlessUniversalCheckoutNativeUiManager(paymentMethodType)
        }
    }
}
