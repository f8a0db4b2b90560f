package io.primer.android.internal

import java.util.Currency

/**
 * Keeps the currency formats fetched for the session. Until a fetch succeeds, the formats of the
 * platform's ISO 4217 data serve as the fallback.
 */
internal class LocalCurrencyFormatDataSource {

    @Volatile
    var currencyFormat: CurrencyFormatDataResponse? = null

    val defaultCurrencyFormat: Lazy<CurrencyFormatDataResponse> = lazy {
        CurrencyFormatDataResponse(
            Currency.getAvailableCurrencies()
                // Currencies without minor units (e.g. gold, XAU) report -1.
                .filter { it.defaultFractionDigits >= 0 }
                .sortedBy { it.currencyCode }
                .map { CurrencyFormat(it.currencyCode, it.defaultFractionDigits) }
        )
    }
}
