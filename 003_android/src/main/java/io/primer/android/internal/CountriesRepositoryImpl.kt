package io.primer.android.internal

import android.content.Context
import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.domain.action.models.PrimerCountry

internal class CountriesRepositoryImpl(context: Context) : CountriesDataRepository(context) {

    /**
     * Loads the countries on first use, then returns the one with [countryCode]. The data lists
     * every CountryCode, so a missing one throws NoSuchElementException.
     */
    fun fetchCountry(countryCode: CountryCode): PrimerCountry {
        loadCountries(false)
        return countries.first { it.code == countryCode }
    }

    /** Loads the countries on first use, then returns them all, ordered by name. */
    fun fetchCountries(): List<PrimerCountry> {
        loadCountries(false)
        return countries
    }
}
