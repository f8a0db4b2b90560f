/*
 * Looks up surcharges for each payment type and formats them as localized currency text. Card
 * payments are keyed by card type and other methods by payment method type. Formatting converts
 * minor units using the currency's default fraction digits.
 */
package io.primer.android.internal

import android.content.Context
import io.primer.android.R
import io.primer.android.data.configuration.models.PaymentMethodType
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.pow

internal class SurchargeFormatter(
    private val surcharges: Map<String, Int>,
    private val currency: Currency,
) {

    /**
     * A missing or null key yields 0, so an unknown type reads as no surcharge.
     */
    fun getSurcharge(type: String, cardType: String?): Int {
        return if (type != PaymentMethodType.PAYMENT_CARD.name) {
            surcharges[type] ?: 0
        } else {
            surcharges[cardType] ?: 0
        }
    }

    /**
     * A null amount means the surcharge is unknown and shows the additional-fees text. A zero
     * amount shows the no-fee text.
     */
    fun getSurchargeText(amount: Int?, context: Context) = if (amount == null) {
        context.getString(R.string.additional_fees_may_apply)
    } else {
        formatSurcharge(amount, context = context)
    }

    fun formatSurcharge(amount: Int, zeroAsNoFee: Boolean = true, context: Context): String {
        return if (amount == 0 && zeroAsNoFee) {
            context.getString(R.string.no_additional_fee)
        } else {
            val currencyCode: String? = currency.currencyCode
            val monetaryAmount = if (currencyCode != null && amount >= 0) {
                try {
                    MonetaryAmount(amount, Currency.getInstance(currencyCode).currencyCode)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } else {
                null
            }
            val formattedAmount = monetaryAmount?.let {
                val format = NumberFormat.getCurrencyInstance()
                val amountCurrency = Currency.getInstance(it.currencyCode)
                format.currency = amountCurrency
                // For example, 150 in a currency with two fraction digits becomes 1.5 and is shown
                // as "+" followed by 1.50 formatted for the default locale. A currency with zero
                // fraction digits keeps 150.
                format.maximumFractionDigits = amountCurrency.defaultFractionDigits
                format.minimumFractionDigits = amountCurrency.defaultFractionDigits
                // amount is held in minor units of the currency
                format.format(it.amount / 10.0.pow(amountCurrency.defaultFractionDigits))
            }
            "+$formattedAmount"
        }
    }
}
