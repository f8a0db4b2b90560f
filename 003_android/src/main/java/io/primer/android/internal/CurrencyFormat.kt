/*
 * An immutable pair of a currency code and its count of fraction digits.
 */
package io.primer.android.internal

internal data class CurrencyFormat(
    public val code: String,
    public val fractionDigits: Int
)
