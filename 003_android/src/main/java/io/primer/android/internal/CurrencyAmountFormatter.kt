/*
 * Formats an amount held in minor units as a locale-specific currency string. It looks up the
 * currency's fraction digits in the cached formats held by the repository's local data source,
 * falling back to the default formats when none are cached.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

import java.text.NumberFormat
import java.util.Currency
import kotlin.math.pow

internal class CurrencyAmountFormatter(
    private val currencyFormatRepository: CurrencyFormatRepository,
    private val settings: PrimerSettings
) {

    fun execute(params: CurrencyFormatParams): String {

        val amount = params.amount

        // Falls back to the lazily loaded default formats when none are cached.
        val dataSource = (currencyFormatRepository as CurrencyFormatDataRepository).localDataSource
        val currencyFormat = dataSource.currencyFormat ?: dataSource.defaultCurrencyFormat.value

        // first throws NoSuchElementException if the amount's currency code is not among the
        // loaded formats.
        val currency = currencyFormat
            .currencies.first { it.code == amount.currency }

        // Min and max fraction digits are both set, so output always has exactly that many
        // decimals; dividing by 10^fractionDigits turns 1234 with 2 digits into 12.34.
        return NumberFormat.getCurrencyInstance(settings.locale).apply {
            this.currency = Currency.getInstance(currency.code)
            this.maximumFractionDigits = currency.fractionDigits
            this.minimumFractionDigits = currency.fractionDigits
        }.format((amount.value / 10.0.pow(currency.fractionDigits.toDouble())))
    }
}
