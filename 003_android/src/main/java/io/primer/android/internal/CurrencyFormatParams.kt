package io.primer.android.internal

/**
 * The amount that [CurrencyAmountFormatter] turns into a display text.
 */
internal data class CurrencyFormatParams(
    val amount: MonetaryAmount,
)
