/*
 * Asks for a saved card's CVV before paying with that card. onCreateView reads the selected method
 * from the view model once and fills the labels and the pay text. A tap on pay validates the typed
 * CVV through the view model, and only then exchanges the method's token using that CVV.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.R
import io.primer.android.databinding.PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding
import io.primer.android.internal.CurrencyAmountFormatter
import io.primer.android.internal.CurrencyFormatParams
import io.primer.android.internal.PrimerViewModel
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.FragmentPrimerViewModelResolver
import io.primer.android.internal.resolve
import kotlinx.coroutines.launch

/**
 * The saved card's CVV asked for again before paying with it: the card's network and last digits,
 * the CVV field (checked by the vault manager's rule) and the pay button, which pays with the card
 * and its CVV.
 */
internal class VaultedPaymentMethodCvvRecaptureFragment : Fragment(), SdkContainerProvider {

    private val viewModel by lazy { FragmentPrimerViewModelResolver(this, this)() as PrimerViewModel }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding.inflate(inflater, container, false)
        // Precondition: a payment method must already be selected, or checkNotNull throws
        // IllegalStateException.
        val method = checkNotNull(viewModel.selectedPaymentMethod())
        val data = method.paymentInstrumentData
        binding.vaultedPaymentMethodCvvDescLabel.text =
            getString(R.string.vaulted_payment_method_cvv_description, data.network ?: method.paymentMethodType)
        binding.vaultedPaymentMethodCvvLastFourLabel.text = data.last4Digits?.let { getString(R.string.last_four, it) }
        val amount = viewModel.config.getMonetaryAmount()
            ?.let { sdkContainer.resolve<CurrencyAmountFormatter>().execute(CurrencyFormatParams(it)) }
        // Without a monetary amount the button shows the plain pay label.
        binding.vaultedPaymentMethodCvvBtnSubmit.text =
            amount?.let { getString(R.string.card_form_pay_amount, it) } ?: getString(R.string.card_form_pay)
        binding.vaultedPaymentMethodCvvBtnSubmit.setOnClickListener {
            // Read at tap time; a null editable becomes an empty string, which is still sent for
            // validation.
            val cvv = binding.vaultedPaymentMethodCvvCardCvvInput.text?.toString().orEmpty()
            viewLifecycleOwner.lifecycleScope.launch {
                val errors = viewModel.validateCvv(method, cvv)
                // Shows only the first error; a null description clears the field's error.
                binding.vaultedPaymentMethodCvvCardCvvLabel.error = errors.firstOrNull()?.description
                if (errors.isEmpty()) {
                    // Disabled only once validation passes, so a repeated tap cannot start a
                    // second exchange; nothing here enables it again.
                    binding.vaultedPaymentMethodCvvBtnSubmit.isEnabled = false
                    viewModel.exchangePaymentMethodToken(method, cvv)
                }
            }
        }
        return binding.root
    }
}
