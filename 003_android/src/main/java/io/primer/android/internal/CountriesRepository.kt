package io.primer.android.internal

/**
 * The countries and phone codes offered for selection. Callers reach the data through the
 * implementation they expect: [CountriesDataRepository] for the loaded lists and
 * [CountriesRepositoryImpl] for single-country lookups.
 */
internal interface CountriesRepository
