/*
 * Forwards each selected CountryCode to the receiver view model's onSelectCountryCode, as a plain
 * function value.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode

internal class CountryCodeSelectionReference(private val receiver: BaseFieldViewModel) :
    (CountryCode) -> Unit {
    override fun invoke(code: CountryCode) {
        receiver.onSelectCountryCode(code)
    }
}
