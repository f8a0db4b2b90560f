package io.primer.android.components.manager.nativeUi

import android.content.Context
import io.primer.android.CheckoutSheetActivity
import io.primer.android.PrimerSessionIntent
import io.primer.android.domain.exception.UnsupportedPaymentMethodException
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.PaymentMethodDescriptorsRepository
import io.primer.android.internal.resolve

/**
 * Shows a payment method that has its own screens (native UI). Written for the drop-in's launcher:
 * only the members it calls.
 */
class PrimerHeadlessUniversalCheckoutNativeUiManager private constructor(
    private val paymentMethodType: String,
) {
    /** Starts the payment method's screen for [sessionIntent]; in the drop-in, on its sheet. */
    fun showPaymentMethod(context: Context, sessionIntent: PrimerSessionIntent) {
        (context as? CheckoutSheetActivity)?.showPaymentMethodLoading(paymentMethodType)
    }

    /** Ends what [showPaymentMethod] started; the drop-in's method screens end with their sheet. */
    fun cleanup() = Unit

    companion object {
        /** Throws UnsupportedPaymentMethodException when the session's configuration lacks the type. */
        @JvmStatic
        fun newInstance(paymentMethodType: String): PrimerHeadlessUniversalCheckoutNativeUiManager {
            val descriptors = checkNotNull(DependencyRegistry.container)
                .resolve<PaymentMethodDescriptorsRepository>().getPaymentMethodDescriptors()
            if (descriptors.none { it.config.type == paymentMethodType }) {
                throw UnsupportedPaymentMethodException(paymentMethodType)
            }
            return PrimerHeadlessUniversalCheckoutNativeUiManager(paymentMethodType)
        }
    }
}
