package io.primer.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.databinding.PrimerLayoutBillingAddressFormBinding
import io.primer.android.internal.BillingAddressInputChangeListener
import io.primer.android.internal.InputFieldData

/**
 * The card form's billing address: the fields that the configuration's BILLING_ADDRESS checkout
 * module asks for (its options, field name to shown), the country picked from the country list.
 */
class BillingAddressFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val binding = PrimerLayoutBillingAddressFormBinding.inflate(LayoutInflater.from(context), this, true)

    /** Told each text change of a field, with the field's type. */
    var onInputChange: ((PrimerInputElementType, String?) -> Unit)? = null

    /** Told the code of the country picked. */
    var onCountryCodeSelected: ((PrimerInputElementType, String?) -> Unit)? = null

    /** Told when the buyer taps the country field, to open the country list. */
    var onCountryFocus: (() -> Unit)? = null

    val fields: List<InputFieldData> = with(binding) {
        listOf(
            PrimerInputElementType.COUNTRY_CODE to cardFormCountryCode,
            PrimerInputElementType.FIRST_NAME to cardFormFirstName,
            PrimerInputElementType.LAST_NAME to cardFormLastName,
            PrimerInputElementType.ADDRESS_LINE_1 to cardFormAddressLine1,
            PrimerInputElementType.ADDRESS_LINE_2 to cardFormAddressLine2,
            PrimerInputElementType.POSTAL_CODE to cardFormPostalCode,
            PrimerInputElementType.CITY to cardFormCity,
            PrimerInputElementType.STATE to cardFormRegion,
        )
    }

    init {
        orientation = VERTICAL
        fields.filter { it.first != PrimerInputElementType.COUNTRY_CODE }.forEach { field ->
            val listener = BillingAddressInputChangeListener(this, field)
            field.second.editText?.doAfterTextChanged { listener(it) }
        }
        binding.cardFormCountryCodeInput.setOnClickListener { onCountryFocus?.invoke() }
    }

    /** Shows the fields whose option is true, and the form when any is. */
    fun showFields(options: Map<String, Boolean>) {
        fields.forEach { (type, widget) -> widget.visibility = if (options[type.field] == true) View.VISIBLE else View.GONE }
        visibility = if (fields.any { it.second.visibility == View.VISIBLE }) View.VISIBLE else View.GONE
    }

    /** The shown fields. */
    fun shownFields() = fields.filter { visibility == View.VISIBLE && it.second.visibility == View.VISIBLE }
}
