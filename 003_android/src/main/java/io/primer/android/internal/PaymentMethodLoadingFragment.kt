/*
 * The fragment's arguments carry only the payment method type: newInstance puts it in, and
 * onCreateView reads it back, finds that type's descriptor among those the repository last built
 * and shows the configured name in the loading text. The dependency container must be set before
 * the view is created. Until a configuration has been resolved, the descriptor list is empty and
 * the raw type is shown instead.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.primer.android.R
import io.primer.android.databinding.FragmentPaymentMethodLoadingBinding

/** The drop-in's screen while a payment method's flow runs: its name over a spinner. */
internal class PaymentMethodLoadingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPaymentMethodLoadingBinding.inflate(inflater, container, false)
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments; newInstance always sets them.
        val type = requireArguments().getString(PAYMENT_METHOD_TYPE)
        // checkNotNull throws IllegalStateException when DependencyRegistry.container is still
        // null.
        val descriptor = checkNotNull(DependencyRegistry.container).resolve<PaymentMethodDescriptorsRepository>()
            .getPaymentMethodDescriptors().firstOrNull { it.config.type == type }
        // Falls back to the type when there is no descriptor or no name; for example, an unnamed
        // PAYMENT_CARD entry shows "PAYMENT_CARD".
        binding.selectedPaymentLoadingText.text = getString(R.string.payment_method_loading, descriptor?.config?.name ?: type)
        return binding.root
    }

    companion object {
        /**
         * newInstance and onCreateView share this bundle key.
         */
        private const val PAYMENT_METHOD_TYPE = "PAYMENT_METHOD_TYPE"

        fun newInstance(paymentMethodType: String) = PaymentMethodLoadingFragment().apply {
            arguments = Bundle().apply { putString(PAYMENT_METHOD_TYPE, paymentMethodType) }
        }
    }
}
