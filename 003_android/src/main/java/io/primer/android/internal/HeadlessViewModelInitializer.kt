/*
 * Picks, builds and wires the payment view model for a HeadlessActivity. A ViewModelProvider
 * factory and view model class are chosen from the payment method type, the session intent and the
 * configured implementation type. The model is keyed by the payment method type, and the activity
 * observes its launch and status events. The model is then initialized, and the payment is started
 * only on a first launch that has no intent config. On recreation, the saved browser-launched flag
 * is copied back into the activity intent, and the intent config is not passed.
 */
package io.primer.android.internal

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.ui.activity.HeadlessActivity

internal class HeadlessViewModelInitializerImpl(
    private val activity: HeadlessActivity,
    private val savedInstanceState: Bundle?,
) : () -> Unit {
    override fun invoke() {
        // With no payment context, no view model is created or attached.
        val paymentContext = activity.paymentContext ?: return
        // Bundle.getBoolean returns false when the key is absent, so a missing flag is written
        // into the intent as false.
        savedInstanceState?.let {
            activity.intent.putExtra(
                "LAUNCHED_BROWSER",
                it.getBoolean("LAUNCHED_BROWSER")
            )
        }
        // first throws NoSuchElementException when no descriptor's type equals the payment method
        // type.
        val implementationType = activity.paymentDependencies.paymentMethodDescriptors
            .first {
                it.config.type == paymentContext.paymentMethodType
            }.config.implementationType
        val viewModel: BasePaymentViewModel = with(activity) {
            // The branches are tested in order, so the GOOGLE_PAY and PAYPAL type checks take
            // precedence over the IPAY88_SDK implementation-type check.
            when {
                paymentContext.paymentMethodType == "GOOGLE_PAY" ->
                    ViewModelProvider(this, SdkViewModelFactory())[paymentContext.paymentMethodType, PaymentViewModel::class.java]

                paymentContext.paymentMethodType == "PAYPAL" -> {
                    when (paymentContext.sessionIntent) {
                        PrimerSessionIntent.CHECKOUT ->
                            ViewModelProvider(this, PaypalCheckoutViewModelFactory())[paymentContext.paymentMethodType, ErrorHandler2::class.java]
                        PrimerSessionIntent.VAULT ->
                            ViewModelProvider(this, PaypalVaultViewModelFactory())[paymentContext.paymentMethodType, BillingAgreementViewModel::class.java]
                    }
                }

                implementationType == PaymentMethodImplementationType.IPAY88_SDK ->
                    ViewModelProvider(this, IPay88ViewModelFactory())[paymentContext.paymentMethodType, FlowSink::class.java]

                else -> ViewModelProvider(this, DefaultPaymentViewModelFactory())[paymentContext.paymentMethodType, ErrorHandler::class.java]
            }
        }
        viewModel.launchEvents.observe(activity, FunctionObserver(LaunchEventHandler(activity, paymentContext)))
        viewModel.statusEvents.observe(activity, FunctionObserver(StatusEventHandler(activity)))
        activity.viewModel = viewModel
        activity.viewModel.initialize(
            implementationType,
            paymentContext.paymentMethodType,
            paymentContext.sessionIntent,
            if (savedInstanceState == null) paymentContext.intentConfig else null,
        )
        // With an intent config present, initialize alone is expected to proceed, so startPayment
        // is skipped.
        if (savedInstanceState == null && paymentContext.intentConfig == null) {
            activity.viewModel.startPayment(
                paymentContext.paymentMethodType,
                paymentContext.sessionIntent,
            )
        }
    }
}
