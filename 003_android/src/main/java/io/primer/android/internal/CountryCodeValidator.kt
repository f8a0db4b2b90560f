package io.primer.android.internal

/**
 * Being a function type, it can be passed wherever a CountryCodeValues setup lambda is expected.
 */
object CountryCodeValidator : (CountryCodeValues) -> Unit {
    override fun invoke(values: CountryCodeValues) {
        // Registers the primitive keys of the country code entry
        values.primitiveKey("countryCode")
        values.primitiveKey("currencyCode")
        values.primitiveKey("localeCode")
    }
}
