package io.primer.android.internal

/**
 * Holds no state, so one shared instance serves every CountryCodeValues.
 */
internal object SurchargeJsonBuilder : (CountryCodeValues) -> Unit {
    // Registers the plain keys of the surcharge entry.
    override operator fun invoke(type: CountryCodeValues) {
        type.keys.add("type")
        type.keys.add("surcharge")
    }
}
