package io.primer.android.internal

internal object CountryCodeArgumentsValidator : Function1<CountryCodeValues, Unit> {
    // Body of a nonPrimitiveKey block: declares its primitive keys.
    override fun invoke(countryCodeValues: CountryCodeValues) {
        // Adds these three names on each call and keeps any keys already present.
        countryCodeValues.keys.add("type")
        countryCodeValues.keys.add("requestUrl")
        countryCodeValues.keys.add("options")
    }
}
