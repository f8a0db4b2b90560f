/*
 * Inflates the layout in onCreateView and starts a view-scoped coroutine that waits for the
 * provider's first screen model. bindForm then builds the header, the button text and one input
 * (with an optional phone-code picker) per field, and records each one in inputs. Every text or
 * country change runs updateButton, which revalidates all fields. A tap calls pay, which starts a
 * raw-data manager and submits once the data is valid. onDestroyView drops the views and the state
 * that points at them.
 */
package io.primer.android.internal

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import io.primer.android.CheckoutSheetActivity
import io.primer.android.R
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.components.domain.error.PrimerInputValidationError
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManager
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.databinding.CountryCodeInputBinding
import io.primer.android.databinding.FragmentDynamicFormBinding
import io.primer.android.databinding.PaymentMethodDynamicInputBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The drop-in's dynamic form: the form screen of a payment method that [PaymentMethodFactory] maps
 * to a form provider (MB WAY's phone number, [MbWayPhoneFormProvider]). Each input field of the
 * provider's [PaymentScreenModel] is shown, a phone field with its phone-code picker (com.hbb20);
 * the button is enabled while every value matches its field's pattern, and pays through the
 * raw-data manager.
 */
internal class DynamicFormFragment : Fragment(), SdkContainerProvider {

    private var _binding: FragmentDynamicFormBinding? = null
    /**
     * Throws IllegalStateException outside the span from onCreateView to onDestroyView, because
     * _binding is null there.
     */
    internal val binding get() = checkNotNull(_binding)
    /**
     * A missing argument gives an empty string, which formProvider then rejects.
     */
    private val paymentMethodType get() = requireArguments().getString(PAYMENT_METHOD_TYPE).orEmpty()

    /** Each shown field, its input and the phone-code picker before it. */
    internal val inputs = mutableListOf<Triple<PhoneNumberFormField, PaymentMethodDynamicInputBinding, CountryCodeInputBinding?>>()
    /**
     * Set when pay starts. While it is non-null, updateButton keeps the button disabled, so a
     * second tap cannot start a second payment.
     */
    private var manager: PrimerHeadlessUniversalCheckoutRawDataManager? = null

    private fun formProvider(): FlowProvider {
        val theme = sdkContainer.resolve<PrimerSettings>().uiOptions.theme
        // Only ADYEN_MBWAY has a provider here; any other type makes error() throw
        // IllegalStateException.
        return when (paymentMethodType) {
            PaymentMethodType.ADYEN_MBWAY.name -> MbWayPhoneFormProvider(theme, sdkContainer.resolve<CountriesRepository>())
            else -> error("Invalid paymentMethodType $paymentMethodType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDynamicFormBinding.inflate(inflater, container, false)
        _binding = binding
        // Only the first non-null screen model is bound. The coroutine is tied to the view
        // lifecycle, so it is cancelled if the view goes away first.
        viewLifecycleOwner.lifecycleScope.launch { bindForm(formProvider().get().filterNotNull().first()) }
        return binding.root
    }

    override fun onDestroyView() {
        // Both collections hold views of the layout being destroyed; bindForm refills them for a
        // new view.
        inputs.clear()
        touched.clear()
        _binding = null
        super.onDestroyView()
    }

    private fun bindForm(form: PaymentScreenModel) {
        // Returns without binding when the view is already gone by the time the model arrives.
        val binding = _binding ?: return
        val header = FormViewsFactory(this)()
        header.titleView.text = form.titleRes?.let(::getString).orEmpty()
        header.titleView.visibility = if (form.titleRes == null) View.GONE else View.VISIBLE
        header.descriptionView.text = form.descriptionRes?.let(::getString).orEmpty()
        header.descriptionView.visibility = if (form.descriptionRes == null) View.GONE else View.VISIBLE
        header.iconView.setImageResource(form.iconId)
        header.closeButton.setOnClickListener { (requireActivity() as CheckoutSheetActivity).onBackPressed() }
        val primerViewModel = FragmentPrimerViewModelResolver(this, this)() as PrimerViewModel
        val amount = primerViewModel.config.getMonetaryAmount()
            ?.let { sdkContainer.resolve<CurrencyAmountFormatter>().execute(CurrencyFormatParams(it)) }
        // A CONFIRM button shows the confirm text. A PAY button shows the formatted amount when
        // the configuration has one, and the plain pay text otherwise.
        binding.formButton.text = when {
            form.buttonText != ButtonTextType.PAY -> getString(R.string.dynamic_form_confirm)
            amount != null -> getString(R.string.card_form_pay_amount, amount)
            else -> getString(R.string.card_form_pay)
        }
        form.inputFields.forEach { field ->
            val phoneCode = field.defaultValue?.let { value ->
                CountryCodeInputBinding.inflate(layoutInflater, binding.mainLayout, true).also {
                    // A field with a default value gets a picker inflated above its input,
                    // preselected by the country code's name. Changing the country revalidates the
                    // form.
                    it.countryCodePicker.setCountryForNameCode(value.phoneCode.code.name)
                    it.countryCodePicker.setOnCountryChangeListener { updateButton() }
                }
            }
            val input = PaymentMethodDynamicInputBinding.inflate(layoutInflater, binding.mainLayout, true)
            input.root.hint = getString(field.labelId)
            input.root.editText?.let { editText ->
                editText.filters = arrayOf(InputFilter.LengthFilter(field.maxLength))
                field.inputType?.let(editText::setInputType)
                // Marks the field as touched so that its error appears only after the buyer has
                // typed, then revalidates every field.
                editText.doAfterTextChanged { touched += editText; updateButton() }
            }
            inputs += Triple(field, input, phoneCode)
        }
        binding.formButton.setOnClickListener { pay() }
        // Sets the starting state; untouched fields show no error yet, even when they do not
        // match.
        updateButton()
    }

    /**
     * The inputs the buyer has edited; updateButton shows an error only on these.
     */
    private val touched = mutableSetOf<EditText>()

    /** A field's whole value: its phone code's dial code, then the number typed. */
    internal fun value(field: Triple<PhoneNumberFormField, PaymentMethodDynamicInputBinding, CountryCodeInputBinding?>): String {
        val typed = field.second.root.editText?.text?.toString().orEmpty()
        val dialCode = field.third?.countryCodePicker?.selectedCountryCodeWithPlus.orEmpty()
        // Non-TEXT fields join the dial code and the typed number, clean them with
        // removePunctuation and prefix a plus. Without a picker the dial code is empty, so only
        // the typed text is used.
        return if (field.first.formMode == PhoneNumberFormatMode.TEXT) typed else "+" + PhoneNumberFormatter.removePunctuation(dialCode + typed)
    }

    /** Shows the errors of the fields typed in and enables the button while every value matches. */
    private fun updateButton() {
        val binding = _binding ?: return
        val valid = inputs.map { field ->
            val ok = Regex(field.first.pattern).matches(value(field))
            field.second.root.error = getString(R.string.dynamic_form_invalid_phone_number)
                .takeIf { !ok && field.second.root.editText in touched }
            ok
        }
        // An empty form or a payment already started keeps the button disabled.
        binding.formButton.isEnabled = manager == null && inputs.isNotEmpty() && valid.all { it }
    }

    /** Pays with the phone number: the raw-data manager validates, tokenizes and creates the payment. */
    private fun pay() {
        // A new manager is built for each payment, for the type given in the arguments.
        val manager = PrimerHeadlessUniversalCheckoutRawDataManager.newInstance(paymentMethodType)
        this.manager = manager
        binding.formButton.isEnabled = false
        manager.setListener(object : PrimerHeadlessUniversalCheckoutRawDataManagerListener {
            // Guards against valid being reported more than once, which would otherwise call
            // submit again.
            private var submitted = false

            override fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>) {
                if (isValid && !submitted) {
                    submitted = true
                    manager.submit()
                }
            }
        })
        // Only the first field's value is sent. The button cannot be enabled with no inputs, so
        // first() has an element here. submit runs only from the listener, once validation reports
        // valid.
        manager.setRawData(PrimerPhoneNumberData(value(inputs.first())))
    }

    companion object {
        private const val PAYMENT_METHOD_TYPE = "paymentMethodType"

        /**
         * The type is kept in the arguments so that a fragment recreated by the system still knows
         * it.
         */
        fun newInstance(paymentMethodType: String) =
            DynamicFormFragment().apply { arguments = bundleOf(PAYMENT_METHOD_TYPE to paymentMethodType) }
    }
}
