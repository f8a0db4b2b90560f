/*
 * Builds a monetary amount from a currency code and a non-negative amount, returning null when
 * either is missing or invalid.
 */
package io.primer.android.internal

import java.util.Currency

internal object CurrencyUtils {
    @JvmStatic
    @Suppress("ReturnCount")
    fun createAmount(currencyCode: String?, amount: Int?): MonetaryAmount? {
        if (currencyCode == null || amount == null || amount < 0) {
            return null
        }

        return try {
            // Currency.getInstance throws IllegalArgumentException for codes that are not ISO
            // 4217, which turns into null.
            MonetaryAmount(amount, Currency.getInstance(currencyCode).currencyCode)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
