package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import java.text.NumberFormat

/**
 * Turns an amount in minor units into a decimal number text in the settings' locale, with as many
 * fraction digits as the currency has and no currency symbol (1234 in EUR gives "12.34" in English,
 * "12,34" in German; in JPY "1,234"). The counterpart of [CurrencyAmountFormatter], for payment
 * methods that take the amount as a number.
 */
internal class FormatAmountToDecimalInteractor(
    private val currencyFormatRepository: CurrencyFormatRepository,
    private val settings: PrimerSettings,
) {

    fun execute(params: CurrencyFormatParams): String {
        val amount = params.amount

        // The fetched formats, else the fallback of the platform's ISO 4217 data, as in
        // CurrencyAmountFormatter.
        val dataSource = (currencyFormatRepository as CurrencyFormatDataRepository).localDataSource
        val currencyFormat = dataSource.currencyFormat ?: dataSource.defaultCurrencyFormat.value

        // Throws NoSuchElementException when the amount's currency code is missing from the formats.
        val currency = currencyFormat.currencies.first { it.code == amount.currency }

        return NumberFormat.getNumberInstance(settings.locale).apply {
            maximumFractionDigits = currency.fractionDigits
            minimumFractionDigits = currency.fractionDigits
        }.format(amount.value.toBigDecimal().movePointLeft(currency.fractionDigits))
    }
}
