/*
 * Inflates the mandate layout, takes the mandate text from the PrimerSettings resolved from the
 * SDK container and the button labels from resources, and turns a tap on either button into a
 * single answer. Both buttons are disabled before the answer is launched, so a second tap cannot
 * send another answer.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.databinding.PrimerFragmentStripeAchMandateBinding
import kotlinx.coroutines.launch

/**
 * The drop-in's Stripe ACH mandate: the merchant's mandate text (PrimerStripeOptions.mandateData),
 * accepted or declined; the answer goes to the sheet's pending mandate ([AchMandateResponseLambda]),
 * in the sheet's scope, since the answer's payment outlives this screen.
 */
internal class StripeAchMandateFragment : Fragment(), SdkContainerProvider {

    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: PrimerFragmentStripeAchMandateBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentStripeAchMandateBinding.inflate(inflater, container, false)
        this.binding = binding
        // sdkContainer checks DependencyRegistry.container, so this throws IllegalStateException
        // when no container is registered.
        binding.mandate.text = sdkContainer.resolve<PrimerSettings>().paymentMethodOptions.stripeOptions.mandateData
        binding.accept.text = getString(R.string.stripe_ach_mandate_accept)
        binding.decline.setText(R.string.stripe_ach_mandate_decline)
        binding.accept.setOnClickListener { answer(true) }
        binding.decline.setOnClickListener { answer(false) }
        return binding.root
    }

    private fun answer(accepted: Boolean) {
        binding.accept.isEnabled = false
        binding.decline.isEnabled = false
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // CheckoutSheetActivity.
        val sheet = requireActivity() as CheckoutSheetActivity
        // The coroutine is cancelled only when the sheet's lifecycle ends, not when this
        // fragment's view is destroyed.
        sheet.lifecycleScope.launch { AchMandateResponseLambda(sheet, accepted)() }
    }
}
