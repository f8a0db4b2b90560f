/*
 * Registers paymentMethodConfigId and sessionId as primitive keys, and localeData as a nested key
 * configured by LocaleDataKeysLambda.
 */
package io.primer.android.internal

internal object WhitelistedKeysConfigLambda : (CountryCodeValues) -> Unit {

    override fun invoke(c: CountryCodeValues) {
        c.primitiveKey("paymentMethodConfigId")
        c.primitiveKey("sessionId")
        c.nonPrimitiveKey("localeData", LocaleDataKeysLambda)
    }
}
