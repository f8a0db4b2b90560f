package io.primer.android.internal

import java.math.BigDecimal

/**
 * Turns an amount in minor units into its plain decimal text, with as many fraction digits as the
 * currency has ("1234" in EUR gives "12.34", in JPY "1234"), for payment methods that take the
 * amount as a decimal number. The text has no grouping and a dot as separator, whatever the locale.
 */
internal class FormatAmountToDecimalInteractor(
    private val currencyFormatRepository: CurrencyFormatRepository,
) {

    fun execute(params: CurrencyFormatParams): String {
        val amount = params.amount

        // The fetched formats, else the fallback of the platform's ISO 4217 data, as in
        // CurrencyAmountFormatter.
        val dataSource = (currencyFormatRepository as CurrencyFormatDataRepository).localDataSource
        val currencyFormat = dataSource.currencyFormat ?: dataSource.defaultCurrencyFormat.value

        // Throws NoSuchElementException when the amount's currency code is missing from the formats.
        val currency = currencyFormat.currencies.first { it.code == amount.currency }

        return BigDecimal.valueOf(amount.value.toLong(), currency.fractionDigits).toPlainString()
    }
}
