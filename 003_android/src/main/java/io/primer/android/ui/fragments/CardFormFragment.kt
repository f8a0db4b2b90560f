/*
 * Every edit, whether to a watched card field or through a billing-address callback, marks its
 * field touched and calls updateSubmitButton, which recomputes every error from the current texts
 * and billingAddress, shows errors only for touched fields and gates the pay button. pay stores a
 * new raw-data manager in manager, which keeps the button disabled, optionally awaits the
 * billing-address action and then hands the card over. The manager's validation callback either
 * submits the card or shows the errors and clears manager. watchFormatted is the shared watcher
 * that rewrites a field through a format function without re-entering itself.
 */
package io.primer.android.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.domain.action.models.ActionUpdateBillingAddressParams
import io.primer.android.internal.ActionInteractor
import io.primer.android.internal.CheckoutModuleDataResponse
import io.primer.android.internal.CheckoutModuleType
import io.primer.android.internal.CountriesRepository
import io.primer.android.internal.CountriesRepositoryImpl
import io.primer.android.internal.CountrySelectionHandler
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.ui.components.BillingAddressFormView
import io.primer.android.ui.fragments.country.SelectCountryFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManager
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener
import io.primer.android.databinding.FragmentCardFormBinding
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

/**
 * The drop-in's card form: number (formatted as typed, its network shown), expiry, CVV and the
 * cardholder's name, and the billing address fields that the configuration's BILLING_ADDRESS
 * checkout module asks for (the country picked from the country list). A field shows its error
 * once typed in; the pay button, with the amount, is enabled while every field is valid; paying
 * sends the billing address as a client-session action, then pays through the card-payments path
 * (the raw-data manager).
 */
internal class CardFormFragment : Fragment(), SdkContainerProvider {

    /**
     * Resolved lazily on first use in onCreateView; the cast throws if the resolver returns
     * another type.
     */
    private val primerViewModel by lazy { FragmentPrimerViewModelResolver(this, this)() as PrimerViewModel }
    private var _binding: FragmentCardFormBinding? = null
    /**
     * Throws IllegalStateException before onCreateView and after onDestroyView; code that may run
     * later, such as posted callbacks, reads _binding instead.
     */
    internal val binding get() = checkNotNull(_binding)
    /**
     * Fields the buyer has edited; an error is shown only for these, so an untouched empty field
     * does not say it is required.
     */
    private val touched = mutableSetOf<EditText>()
    /**
     * Non-null while a payment is in flight, which keeps the pay button disabled; cleared when
     * validation fails or the billing-address update throws.
     */
    private var manager: PrimerHeadlessUniversalCheckoutRawDataManager? = null
    internal val billingAddressForm: BillingAddressFormView get() = binding.root.findViewById(R.id.billingAddressForm)
    /**
     * Latest value of each billing field as reported by the form's callbacks; a field never edited
     * has no entry and reads as null, i.e. empty.
     */
    private val billingAddress = mutableMapOf<PrimerInputElementType, String?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCardFormBinding.inflate(inflater, container, false)
        _binding = binding
        // Null when the configuration has no monetary amount; the button then shows the plain pay
        // label.
        val amount = primerViewModel.config.getMonetaryAmount()
            ?.let { sdkContainer.resolve<CurrencyAmountFormatter>().execute(CurrencyFormatParams(it)) }
        binding.cardFormSubmitButton.text =
            amount?.let { getString(R.string.card_form_pay_amount, it) } ?: getString(R.string.card_form_pay)
        watch(binding.cardFormCardNumberInput) { CardNumberFormatter.fromString(it).toString() }
        // autoInsert is passed as true only once more than one character is typed.
        watch(binding.cardFormCardExpiryInput) { ExpiryDateFormatter.fromString(it, autoInsert = it.length > 1).toString() }
        watch(binding.cardFormCardCvvInput) { it }
        watch(binding.cardFormCardholderNameInput) { it }
        binding.navCancelButton.setOnClickListener { (requireActivity() as CheckoutSheetActivity).onBackPressed() }
        binding.cardFormSubmitButton.setOnClickListener { pay() }
        bindBillingAddress()
        // Run once at creation: the empty fields give required errors, so pay starts disabled, yet
        // none is shown because nothing is touched.
        updateSubmitButton()
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /** The billing address fields of the BILLING_ADDRESS checkout module, the country from the country list. */
    private fun bindBillingAddress() {
        // An empty list when there is no configuration, so no billing fields are shown.
        val modules = sdkContainer.resolve<LocalConfigurationDataSource>().configuration?.checkoutModules.orEmpty()
        // Each module entry must be a JSONObject; only the first BILLING_ADDRESS module's options
        // count, and without one the form is hidden.
        val options = modules.map { CheckoutModuleDataResponse.fromJson(it as JSONObject) }
            .firstOrNull { it.type == CheckoutModuleType.BILLING_ADDRESS }?.options.orEmpty()
        val form = billingAddressForm
        form.showFields(options)
        // Shared by text changes and the country pick: stores the value, marks the field touched
        // so its error shows, and rechecks the form.
        val changed = { type: PrimerInputElementType, value: String? ->
            billingAddress[type] = value
            form.fields.firstOrNull { it.first == type }?.second?.editText?.let { touched += it }
            updateSubmitButton()
        }
        form.onInputChange = changed
        form.onCountryCodeSelected = changed
        // Hides this fragment rather than replacing it, so its views survive, and puts the country
        // list on the back stack so back returns here.
        form.onCountryFocus = {
            parentFragmentManager.beginTransaction().hide(this)
                .add(R.id.checkout_sheet_content, SelectCountryFragment.newInstance()).addToBackStack(null).commit()
        }
        // A missing code throws IllegalStateException and a name that is no CountryCode constant
        // throws IllegalArgumentException.
        setFragmentResultListener(SelectCountryFragment.REQUEST_KEY) { _, result ->
            val code = CountryCode.valueOf(checkNotNull(result.getString(SelectCountryFragment.KEY_COUNTRY_CODE)))
            CountrySelectionHandler(this)((sdkContainer.resolve<CountriesRepository>() as CountriesRepositoryImpl).fetchCountry(code))
        }
    }

    /** Reformats [input] as typed with [format] and checks the form again. */
    private fun watch(input: EditText, format: (String) -> String) = input.watchFormatted(format) {
        touched += input
        updateSubmitButton()
    }

    private fun text(input: EditText) = input.text?.toString().orEmpty()

    /** Each field's error (null when valid), in the form's order. */
    internal fun fieldErrors(): Map<TextInputWidget, String?> {
        val number = CardNumberFormatter.fromString(text(binding.cardFormCardNumberInput))
        val network = CardNetwork.lookup(number.value)
        val expiry = ExpiryDateFormatter.fromString(text(binding.cardFormCardExpiryInput))
        val cvv = text(binding.cardFormCardCvvInput)
        // Empty gives the required message, valid gives null, anything else the invalid message;
        // name and billing fields pass valid = true, so only emptiness counts.
        fun rule(empty: Boolean, valid: Boolean, invalid: Int) =
            if (empty) getString(R.string.card_form_required) else if (valid) null else getString(invalid)
        return mapOf(
            binding.cardFormCardNumber to rule(number.isEmpty(), number.isValid(), R.string.card_form_invalid_card_number),
            binding.cardFormCardExpiry to rule(expiry.isEmpty(), expiry.isValid(), R.string.card_form_invalid_expiry),
            binding.cardFormCardCvv to rule(cvv.isEmpty(), cvv.length == network.cvcLength && cvv.all(Char::isDigit), R.string.card_form_invalid_cvv),
            binding.cardFormCardholderName to rule(text(binding.cardFormCardholderNameInput).isBlank(), true, 0),
        ) + billingAddressForm.shownFields().filter { it.first != PrimerInputElementType.ADDRESS_LINE_2 }
            .associate { (type, widget) -> widget to rule(billingAddress[type].isNullOrBlank(), true, 0) }
    }

    /** Shows the errors of the fields typed in, the number's network, and enables pay when all are valid. */
    internal fun updateSubmitButton() {
        val errors = fieldErrors()
        errors.forEach { (widget, error) -> widget.error = error.takeIf { widget.editText in touched } }
        val digits = CardNumberFormatter.fromString(text(binding.cardFormCardNumberInput)).value
        // No suffix for an empty number, or when no network's range holds its digits (OTHER).
        binding.cardFormCardNumber.suffixText = CardNetwork.lookup(digits).type
            .takeIf { digits.isNotEmpty() && it != CardNetwork.Type.OTHER }?.name
        binding.cardFormSubmitButton.isEnabled = manager == null && errors.values.all { it == null }
    }

    /** Pays with the card: the raw-data manager validates, tokenizes and creates the payment. */
    private fun pay() {
        val expiry = ExpiryDateFormatter.fromString(text(binding.cardFormCardExpiryInput))
        val card = PrimerRawCardData(
            CardNumberFormatter.fromString(text(binding.cardFormCardNumberInput)).value, expiry.month, expiry.getYear(),
            text(binding.cardFormCardCvvInput), text(binding.cardFormCardholderNameInput).trim(),
        )
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance("PAYMENT_CARD")
        // Stored first, so any updateSubmitButton call during the payment leaves pay disabled.
        this.manager = manager
        binding.cardFormSubmitButton.isEnabled = false
        manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
            private var submitted = false

            override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                // The view may be gone by the time the SDK calls back; nothing is shown then.
                val binding = _binding ?: return
                if (isValid && !submitted) {
                    submitted = true
                    manager.submit()
                } else if (!isValid) {
                    // The listener is called on the SDK's own threads; views change on the main one.
                    binding.cardFormErrorMessage.post {
                        binding.cardFormErrorMessage.text = errors.joinToString("\n") { it.description }
                        binding.cardFormErrorMessage.visibility = View.VISIBLE
                        // Cleared only while this is still the current manager, so a late callback
                        // from an earlier attempt cannot drop a newer one.
                        if (this@CardFormFragment.manager === manager) {
                            manager.cleanup()
                            this@CardFormFragment.manager = null
                            if (_binding != null) updateSubmitButton()
                        }
                    }
                }
            }
        })
        // Without shown billing fields there is no address to send, so the card goes to the
        // manager directly.
        if (billingAddressForm.shownFields().isEmpty()) return manager.setRawData(card)
        val address = billingAddressForm.shownFields().associate { (type, _) -> type to billingAddress[type]?.trim()?.takeIf(String::isNotEmpty) }
        val params = ActionUpdateBillingAddressParams(
            address[PrimerInputElementType.FIRST_NAME], address[PrimerInputElementType.LAST_NAME],
            address[PrimerInputElementType.ADDRESS_LINE_1], address[PrimerInputElementType.ADDRESS_LINE_2],
            address[PrimerInputElementType.CITY], address[PrimerInputElementType.POSTAL_CODE],
            address[PrimerInputElementType.COUNTRY_CODE], address[PrimerInputElementType.STATE],
        )
        // The billing address is set on the client session before the card is tokenized.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Collecting drains the action's flow on IO; the card is handed over only after
                // the flow completes without an exception.
                withContext(Dispatchers.IO) { sdkContainer.resolve<ActionInteractor>().execute(params).collect() }
                manager.setRawData(card)
            } catch (e: Exception) {
                // The coroutine is tied to the view lifecycle; cancellation is rethrown so that a
                // closed screen is not reported as a payment error.
                if (e is CancellationException) throw e
                // Drops the failed attempt and re-enables pay if the fields are still valid; a
                // null message leaves the text empty.
                manager.cleanup()
                this@CardFormFragment.manager = null
                binding.cardFormErrorMessage.text = e.message
                binding.cardFormErrorMessage.visibility = View.VISIBLE
                updateSubmitButton()
            }
        }
    }
}

/** Reformats the input as typed with [format], then calls [changed]. */
internal fun EditText.watchFormatted(format: (String) -> String, changed: () -> Unit) =
    addTextChangedListener(object : TextWatcher {
        // Set while this watcher rewrites the text: replace fires afterTextChanged again on the
        // same watcher, which then returns at once instead of reformatting recursively.
        private var formatting = false
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            if (formatting) return
            val formatted = format(s.toString())
            // Text is replaced only when the format changes it, so the CVV's identity format never
            // replaces it.
            if (formatted != s.toString()) {
                formatting = true
                s.replace(0, s.length, formatted)
                formatting = false
            }
            changed()
        }
    })
