/*
 * Appends a SessionIntentAdapter for "paymentMethodConfigId" to the items of whatever
 * CountryCodeValues it receives.
 */
package io.primer.android.internal

internal object PaymentMethodKeysWhitelist : (CountryCodeValues) -> Unit {

    override fun invoke(
        countryCodeValues: CountryCodeValues
    ) {
        countryCodeValues.items += SessionIntentAdapter("paymentMethodConfigId")
    }
}
