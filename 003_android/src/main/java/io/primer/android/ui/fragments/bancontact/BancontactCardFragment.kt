/*
 * Card form for Bancontact, without a CVV. Each watched field reformats its text and calls
 * update(), which recomputes the errors of all three fields but shows them only on fields the user
 * has typed in. Pay is enabled only when all fields are valid and no payment is running. pay()
 * builds the card data and hands it to a new raw-data manager, whose validation callback either
 * submits once or discards the manager and re-enables the form. The manager is kept from the tap
 * until that rejection or until onDestroy.
 */
package io.primer.android.ui.fragments.bancontact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import io.primer.android.R
import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardData
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManager
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener
import io.primer.android.databinding.PrimerFragmentFormBancontactCardBinding
import io.primer.android.internal.CardNumberFormatter
import io.primer.android.internal.CurrencyAmountFormatter
import io.primer.android.internal.CurrencyFormatParams
import io.primer.android.internal.PrimerViewModel
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.internal.FragmentPrimerViewModelResolver
import io.primer.android.internal.resolve
import io.primer.android.ui.CardNetwork
import io.primer.android.ui.ExpiryDateFormatter
import io.primer.android.ui.components.TextInputWidget
import io.primer.android.ui.fragments.watchFormatted

/**
 * The drop-in's Bancontact card form: the card form's number (formatted, its network shown), expiry and
 * cardholder's name, without a CVV. The pay button is enabled while every field is valid; paying goes
 * through the raw-data manager for ADYEN_BANCONTACT_CARD, which tokenizes and redirects.
 */
internal class BancontactCardFragment : Fragment(), SdkContainerProvider {

    private val primerViewModel by lazy { FragmentPrimerViewModelResolver(this, this)() as PrimerViewModel }
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that span.
     */
    private var _binding: PrimerFragmentFormBancontactCardBinding? = null
    internal val binding get() = checkNotNull(_binding)
    /**
     * Inputs the user has typed in; errors of untouched fields stay hidden, so the first update()
     * shows no errors yet still disables pay while fields are empty.
     */
    private val touched = mutableSetOf<EditText>()
    /**
     * Non-null while a payment is in progress; update() keeps pay disabled for as long as it is
     * set.
     */
    private var manager: PrimerHeadlessUniversalCheckoutRawDataManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PrimerFragmentFormBancontactCardBinding.inflate(inflater, container, false)
        _binding = binding
        val amount = primerViewModel.config.getMonetaryAmount()
            ?.let { sdkContainer.resolve<CurrencyAmountFormatter>().execute(CurrencyFormatParams(it)) }
        binding.btnPay.text = amount?.let { getString(R.string.card_form_pay_amount, it) } ?: getString(R.string.card_form_pay)
        watch(binding.cardFormCardNumberInput) { CardNumberFormatter.fromString(it).toString() }
        // autoInsert is true only once two or more characters are typed: "1" is passed with false,
        // "12" with true.
        watch(binding.cardFormCardExpiryInput) { ExpiryDateFormatter.fromString(it, autoInsert = it.length > 1).toString() }
        watch(binding.cardFormCardholderNameInput) { it }
        binding.btnPay.setOnClickListener { pay() }
        update()
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the view can be released; the listener checks _binding before touching views.
        _binding = null
        super.onDestroyView()
    }

    /** The manager stops listening once the form is gone (its payment's redirect has come back by then). */
    override fun onDestroy() {
        manager?.cleanup()
        super.onDestroy()
    }

    /** Reformats [input] as typed with [format] and checks the form again. */
    private fun watch(input: EditText, format: (String) -> String) = input.watchFormatted(format) {
        touched += input
        update()
    }

    private fun text(input: EditText) = input.text?.toString().orEmpty()

    /** Shows the errors of the fields typed in and the number's network; pay is enabled when all are valid. */
    private fun update() {
        val number = CardNumberFormatter.fromString(text(binding.cardFormCardNumberInput))
        val expiry = ExpiryDateFormatter.fromString(text(binding.cardFormCardExpiryInput))
        // Empty fields get the required message, valid ones null and the rest the given message;
        // the name can't be invalid, because it is passed valid = true.
        fun rule(empty: Boolean, valid: Boolean, invalid: Int) =
            if (empty) getString(R.string.card_form_required) else if (valid) null else getString(invalid)
        val errors = listOf(
            Triple(binding.cardFormCardNumber, binding.cardFormCardNumberInput, rule(number.isEmpty(), number.isValid(), R.string.card_form_invalid_card_number)),
            Triple(binding.cardFormCardExpiry, binding.cardFormCardExpiryInput, rule(expiry.isEmpty(), expiry.isValid(), R.string.card_form_invalid_expiry)),
            Triple(binding.cardFormCardholderName, binding.cardFormCardholderNameInput, rule(text(binding.cardFormCardholderNameInput).isBlank(), true, 0)),
        )
        errors.forEach { (widget: TextInputWidget, input, error) -> widget.error = error.takeIf { input in touched } }
        // Example: an empty number or a network of type OTHER shows no suffix; any other network
        // shows its enum name.
        binding.cardFormCardNumber.suffixText = CardNetwork.lookup(number.value).type
            .takeIf { number.value.isNotEmpty() && it != CardNetwork.Type.OTHER }?.name
        binding.btnPay.isEnabled = manager == null && errors.all { it.third == null }
    }

    /** Pays with the card: the raw-data manager validates, tokenizes and redirects. */
    private fun pay() {
        val expiry = ExpiryDateFormatter.fromString(text(binding.cardFormCardExpiryInput))
        val card = PrimerBancontactCardData(
            CardNumberFormatter.fromString(text(binding.cardFormCardNumberInput)).value,
            "${expiry.month}/${expiry.getYear()}", text(binding.cardFormCardholderNameInput).trim(),
        )
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance("ADYEN_BANCONTACT_CARD")
        this.manager = manager
        // Disabled before the listener is set, so a second tap cannot start another manager.
        binding.btnPay.isEnabled = false
        manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
            private var submitted = false

            override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                // submitted makes submit() run at most once per manager, even if validation later
                // reports valid again.
                if (isValid && !submitted) {
                    submitted = true
                    manager.submit()
                } else if (!isValid && !submitted && this@BancontactCardFragment.manager === manager) {
                    manager.cleanup()
                    this@BancontactCardFragment.manager = null
                    if (_binding != null) update()
                }
            }
        })
        manager.setRawData(card)
    }
}
