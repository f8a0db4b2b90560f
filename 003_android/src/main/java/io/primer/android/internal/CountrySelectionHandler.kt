/*
 * Handles a country picked for the card form's billing address. It writes the converted country
 * code and the name into the country field, then reports the code's name to the form's country
 * listener.
 */
package io.primer.android.internal

import com.google.android.material.textfield.TextInputLayout
import io.primer.android.components.domain.inputs.models.PrimerInputElementType
import io.primer.android.domain.action.models.PrimerCountry
import io.primer.android.ui.fragments.CardFormFragment
import kotlin.jvm.internal.Lambda

internal class CountrySelectionHandler(
    private val owner: CardFormFragment,
) : Lambda<Unit>(1), (PrimerCountry?) -> Unit {
    override fun invoke(primerCountry: PrimerCountry?) {
        // A null pick changes neither the field nor the listener.
        if (primerCountry == null) return
        val billingAddressForm = owner.billingAddressForm
        val countryLabel = "${primerCountry.code.convertCountryCodeToUnicode()} ${primerCountry.name}"
        (billingAddressForm.binding.cardFormCountryCode as TextInputLayout).editText?.setText(countryLabel)
        // The listener is optional. When it is unset, only the field text changes.
        billingAddressForm.onCountryCodeSelected?.invoke(
            PrimerInputElementType.COUNTRY_CODE,
            primerCountry.code.name,
        )
    }
}
