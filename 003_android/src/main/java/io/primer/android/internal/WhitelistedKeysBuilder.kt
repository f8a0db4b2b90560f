/*
 * Adds the keys paymentMethodConfigId, returnUrl and cancelUrl to the given CountryCodeValues, in
 * that order.
 */
package io.primer.android.internal

internal object WhitelistedKeysBuilder : (CountryCodeValues) -> Unit {
    override fun invoke(value: CountryCodeValues) {
        value.addKey("paymentMethodConfigId")
        value.addKey("returnUrl")
        value.addKey("cancelUrl")
    }
}
