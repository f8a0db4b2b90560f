/*
 * Field view model that passes a chosen country code on to the wrapped country view model, along
 * with a callback built around itself.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode

internal class CountrySelectionViewModel(
    val onCountrySelected: ((CountryCode) -> Unit)? = null,
) : BaseFieldViewModel() {
    override fun getFieldType(): FieldType = FieldType.NAME

    /**
     * The cast requires the wrapped view model to be a CountryViewModel; any other type throws
     * ClassCastException here.
     */
    override fun selectCountry(code: CountryCode) {
        (viewModel as CountryViewModel).updateSelectedPhoneCode(code, CountrySelectedCallback(this))
    }
}
