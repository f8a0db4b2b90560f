/*
 * Turns country and phone-code lists into CountryCodeItem lists, each pairing a display label with
 * the raw code.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerCountry
import io.primer.android.domain.action.models.PrimerPhoneCode
import java.util.Locale

/**
 * The label is convertCountryCodeToUnicode of the code, a space, then the name, formatted with the
 * default locale.
 */
@JvmName("mapCountries")
internal fun List<PrimerCountry>.mapCountries() = map { country ->
    CountryCodeItem(
        String.format(
            Locale.getDefault(),
            "%s %s",
            country.code.convertCountryCodeToUnicode(),
            country.name
        ),
        country.code
    )
} as ArrayList<CountryCodeItem>

/**
 * Same as mapCountries, but the label also ends with the dial code in parentheses.
 */
@JvmName("mapPhoneCodes")
internal fun List<PrimerPhoneCode>.mapPhoneCodes() = map { phoneCode ->
    CountryCodeItem(
        String.format(
            Locale.getDefault(),
            "%s %s (%s)",
            phoneCode.code.convertCountryCodeToUnicode(),
            phoneCode.name,
            phoneCode.dialCode
        ),
        phoneCode.code
    )
} as ArrayList<CountryCodeItem>
