/*
 * Maps domain country and phone-code lists into CountryItem entries for display. Each entry keeps
 * its code, and its label starts with the flag text from CountryCodeMapper.toFlag.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerCountry
import io.primer.android.domain.action.models.PrimerPhoneCode
import java.util.Locale

internal object CountryItemMapper {
    @JvmStatic
    fun toCountryItems(countries: List<PrimerCountry>): List<CountryItem> = countries.map {
        // The label is flag, a space, then the name, so the name France gives "<flag> France".
        // Order and size follow the input, and an empty list gives an empty list.
        CountryItem(
            code = it.code,
            displayName = String.format(
                Locale.getDefault(),
                "%s %s",
                CountryCodeMapper.toFlag(it.code),
                it.name
            )
        )
    }

    @JvmStatic
    fun toPhoneCodeItems(phoneCodes: List<PrimerPhoneCode>): List<CountryItem> =
        phoneCodes.map {
            // Phone labels add the dial code in parentheses, so Spain with dial code +34 gives
            // "<flag> Spain (+34)". Both mappers format with the default locale.
            CountryItem(
                code = it.code,
                displayName = String.format(
                    Locale.getDefault(),
                    "%s %s (%s)",
                    CountryCodeMapper.toFlag(it.code),
                    it.name,
                    it.dialCode
                )
            )
        }
}
