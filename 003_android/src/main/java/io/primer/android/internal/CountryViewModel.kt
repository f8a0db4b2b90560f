package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.domain.action.models.PrimerCountry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the countries repository for the country and phone-code pickers.
 */
internal class CountryViewModel(
    val countriesRepository: CountriesRepository
) : ViewModel() {

    /**
     * Looks the country of [code] up off the main thread and hands it to [onCountry] on the main
     * thread.
     */
    fun updateSelectedPhoneCode(code: CountryCode, onCountry: (PrimerCountry) -> Unit) {
        viewModelScope.launch(Dispatchers.IO, block = CountryUpdateCoroutine(this, code, onCountry))
    }
}
