/*
 * Fills countries with either country items or phone-code items built from the local repository,
 * posting them asynchronously. Both branches cast the repository to LocalCountriesRepository,
 * which throws if another implementation is injected.
 */
package io.primer.android.internal

internal suspend fun VaultViewModel.PaymentMethodsLoader(sourceType: CountryDataType) {
    countries.postValue(
        when (sourceType) {
            CountryDataType.COUNTRIES -> CountryItemMapper.toCountryItems(
                (countriesRepository as LocalCountriesRepository).getCountries()
            )

            CountryDataType.PHONE_CODES -> {
                val repository = countriesRepository as LocalCountriesRepository
                repository.loadCountries(false)
                CountryItemMapper.toPhoneCodeItems(repository.countries.toList())
            }
        }
    )
}
