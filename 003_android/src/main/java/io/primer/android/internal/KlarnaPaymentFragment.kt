/*
 * Drives the Klarna screen. onCreateView wires the category list and the authorize button to the
 * component and opens in the loading state. onViewCreated runs LifecycleCollectLambda and starts
 * the component. render updates the views for each step, using categories and chosen, which it
 * shares with the item listener. A category must be chosen before PaymentViewLoaded is rendered,
 * or render throws.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaPaymentCategory
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaComponent
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaPaymentCollectableData
import io.primer.android.components.presentation.paymentMethods.nativeUi.klarna.composable.KlarnaPaymentStep
import io.primer.android.databinding.PrimerFragmentKlarnaPaymentCategorySelectionBinding
import kotlinx.coroutines.launch

/**
 * The drop-in's Klarna screen: the session's payment categories to choose from, Klarna's payment view
 * of the chosen one, and the button asking for the buyer's authorization; the headless Klarna component
 * runs the flow (session, view, authorization, finalization, tokenization and payment).
 */
internal class KlarnaPaymentFragment : Fragment() {

    /**
     * Set in onCreateView; calling render or showProgress before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: PrimerFragmentKlarnaPaymentCategorySelectionBinding
    /**
     * Built on first use and needs the fragment attached to a CheckoutSheetActivity, otherwise
     * requireActivity or the cast throws.
     */
    internal val component by lazy {
        KlarnaComponent.provide(this, (requireActivity() as CheckoutSheetActivity).checkoutViewModel().config.intent.paymentMethodIntent)
    }
    private var categories = emptyList<KlarnaPaymentCategory>()
    private var chosen: KlarnaPaymentCategory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PrimerFragmentKlarnaPaymentCategorySelectionBinding.inflate(inflater, container, false)
        binding.paymentCategories.dummyKlarnaPaymentViewContainer = binding.dummyKlarnaPaymentViewContainer
        binding.paymentCategories.onItemSelectedListener = { category ->
            chosen = category
            binding.authorize.isEnabled = false
            component.updateCollectedData(
                KlarnaPaymentCollectableData.PaymentOptions(requireContext(), "${requireContext().packageName}://klarna", category)
            )
        }
        binding.authorize.setText(R.string.klarna_authorize)
        // showProgress(true) hides the button, so it cannot be tapped again until a
        // PaymentSessionCreated step shows the content.
        binding.authorize.setOnClickListener {
            showProgress(true)
            component.submit()
        }
        binding.progressText.setText(R.string.klarna_loading)
        showProgress(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { LifecycleCollectLambda(this@KlarnaPaymentFragment)() }
        // Skipped when restoring from saved state, so start runs only for a new screen.
        if (savedInstanceState == null) component.start()
    }

    /** Shows what the component reached. */
    internal fun render(step: KlarnaPaymentStep) {
        when (step) {
            is KlarnaPaymentStep.PaymentSessionCreated -> {
                categories = step.paymentCategories
                // No category is selected yet, so authorize stays disabled until a category's view
                // loads.
                binding.paymentCategories.setPaymentCategories(categories, null)
                binding.authorize.isEnabled = false
                showProgress(false)
            }
            is KlarnaPaymentStep.PaymentViewLoaded -> {
                // Throws IllegalStateException if a payment view loads before any category was
                // picked.
                val category = checkNotNull(chosen)
                binding.paymentCategories.setPaymentCategories(
                    categories,
                    SelectedKlarnaPaymentCategory(category.identifier, category.name, category.standardAssetUrl, step.paymentView),
                )
                binding.authorize.isEnabled = true
            }
            is KlarnaPaymentStep.PaymentSessionAuthorized ->
                if (!step.isFinalized) component.updateCollectedData(KlarnaPaymentCollectableData.FinalizePayment)
            KlarnaPaymentStep.PaymentSessionFinalized -> Unit
        }
    }

    /**
     * Progress and content never show together: true shows the bar and text and hides the list and
     * button, and false does the reverse.
     */
    private fun showProgress(loading: Boolean) {
        binding.progressBar.isVisible = loading
        binding.progressText.isVisible = loading
        binding.paymentCategories.isVisible = !loading
        binding.authorize.isVisible = !loading
    }

    companion object
}
