/*
 * Builds the drop-in sheet from the view model and the SDK container: the formatted amount as the
 * title, one button per session payment method grouped by PaymentMethodGroupBuilder, and a
 * saved-method section that follows the view model's selectedSavedPaymentMethod. Taps leave this
 * fragment through shared state: a method button calls the host CheckoutSheetActivity, "See all"
 * sets viewStatus, and the pay button runs VaultedPaymentCvvCheck. The title must be set before
 * the saved-method observer runs, because that observer reads the title back to label the pay
 * button.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.R
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod
import io.primer.android.CheckoutSheetActivity
import io.primer.android.components.ui.views.PrimerPaymentMethodViewFactory
import io.primer.android.databinding.FragmentSelectPaymentMethodBinding
import io.primer.android.internal.CurrencyAmountFormatter
import io.primer.android.internal.CurrencyFormatParams
import io.primer.android.internal.PaymentMethodDisplayMetadata
import io.primer.android.internal.PaymentMethodGroupBuilder
import io.primer.android.internal.PrimerViewModel
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.VaultedPaymentCvvCheck
import io.primer.android.internal.ViewStatus
import io.primer.android.internal.FragmentPrimerViewModelResolver
import io.primer.android.internal.resolve
import io.primer.android.PrimerSessionIntent
import io.primer.android.ui.settings.PrimerTheme
import kotlinx.coroutines.launch

/**
 * The drop-in's payment-method selection: a button for each payment method of the session, in
 * groups by surcharge; a tap starts that method's flow.
 */
internal class SelectPaymentMethodFragment : Fragment(), SdkContainerProvider {

    /**
     * Resolved lazily on first access and then reused for the rest of the fragment's life.
     */
    internal val viewModel by lazy { FragmentPrimerViewModelResolver(this, this)() as PrimerViewModel }
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentSelectPaymentMethodBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSelectPaymentMethodBinding.inflate(inflater, container, false)
        this.binding = binding
        // Null when the config has no monetary amount; the TextView then shows no text, which
        // showSavedPaymentMethod treats as having no amount.
        binding.primerSheetTitle.text = viewModel.config.getMonetaryAmount()
            ?.let { sdkContainer.resolve<CurrencyAmountFormatter>().execute(CurrencyFormatParams(it)) }
        val methods = viewModel.paymentMethods.value.orEmpty()
        // isDarkMode is nullable, so both null (follow the device) and false count as light here.
        val darkMode = sdkContainer.resolve<PrimerTheme>().isDarkMode == true
        // The metadata list is built from methods in the same order, one entry per method, so the
        // two lists line up by position.
        val groups = PaymentMethodGroupBuilder(viewModel.surcharges, viewModel.surchargeFormatter())
            .buildPaymentMethodGroups(
                requireContext(),
                PrimerPaymentMethodViewFactory(),
                ArrayList(methods.map { PaymentMethodDisplayMetadata.from(it.config, darkMode) }),
                methods,
            ) { (requireActivity() as CheckoutSheetActivity).selectPaymentMethod(it) }
        groups.forEach { binding.primerSheetPaymentMethodsList.addView(it) }
        // Tied to the view lifecycle, so callbacks stop after onDestroyView; a null value hides
        // the saved section.
        viewModel.selectedSavedPaymentMethod.observe(viewLifecycleOwner) { showSavedPaymentMethod(binding, it) }
        binding.seeAllLabel.setOnClickListener { viewModel.viewStatus.value = ViewStatus.VIEW_VAULTED_PAYMENT_METHODS }
        // The check runs in the view's lifecycle scope and is cancelled if the view is destroyed
        // first.
        binding.payAllButton.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { VaultedPaymentCvvCheck(this@SelectPaymentMethodFragment)() } }
        return binding.root
    }

    /**
     * The saved-method section: the chosen saved method (the first one until another is chosen), its
     * card's network, last digits and expiry, and the button paying with it (none when vaulting).
     */
    private fun showSavedPaymentMethod(binding: FragmentSelectPaymentMethodBinding, method: PrimerVaultedPaymentMethod?) {
        binding.primerSavedPaymentSection.isVisible = method != null
        // Visible only for a checkout intent, whether or not a method is chosen.
        binding.payAllButton.isVisible = viewModel.config.intent.paymentMethodIntent == PrimerSessionIntent.CHECKOUT
        val amount = binding.primerSheetTitle.text
        // Example: a title of "€10.00" gives card_form_pay_amount with that text; a null or empty
        // title gives the plain card_form_pay label.
        binding.payAllButton.text =
            if (amount.isNullOrEmpty()) getString(R.string.card_form_pay) else getString(R.string.card_form_pay_amount, amount)
        binding.otherWaysToPayLabel.isVisible = false
        // Stops here when no method is chosen, after the pay button and the label above have
        // already been updated.
        val data = method?.paymentInstrumentData ?: return
        binding.savedPaymentMethodLabel.setText(R.string.saved_payment_method)
        binding.seeAllLabel.setText(R.string.see_all)
        with(binding.savedPaymentMethod) {
            // Falls back to the payment method type when the card network is null.
            titleLabel.text = data.network ?: method.paymentMethodType
            lastFourLabel.text = data.last4Digits?.let { getString(R.string.last_four, it) }
            // Only the month is checked for null; the year is passed as it is and may be null.
            expiryLabel.text = data.expirationMonth?.let { getString(R.string.expiry_date, it, data.expirationYear) }
        }
    }
}
