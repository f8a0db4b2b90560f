/*
 * Formats a surcharge label. It gives a no-fee string when the surcharge is 0 and the map is set,
 * and otherwise the amount in the configured currency with a plus sign in front.
 */
package io.primer.android.internal

import android.content.Context
import io.primer.android.R
import java.util.Currency

internal class SurchargeFormatter(
    private val actionInteractor: ActionInteractor,
    private val amountToCurrencyInteractor: CurrencyAmountFormatter,
    private val currency: Currency
) {

    @Suppress("ReturnCount")
    fun formatSurchargeLabel(surcharge: Int, isSurchargeMapSet: Boolean, context: Context): String {
        return if (surcharge == 0 && isSurchargeMapSet) {
            context.getString(R.string.no_additional_fee)
        } else {
            // If createAmount or the formatter yields null, the label falls back to a bare "+".
            CurrencyUtils.createAmount(currency.currencyCode, surcharge)
                ?.run {
                    amountToCurrencyInteractor.execute(
                        CurrencyFormatParams(
                            this
                        )
                    )
                }
                ?.let { label -> "+$label" }
                ?: "+"
        }
    }
}
