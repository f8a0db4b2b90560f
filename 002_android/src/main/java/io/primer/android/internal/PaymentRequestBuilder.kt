/*
 * Gathers what an iPay88 card payment needs from the latest state source and logs it as one list,
 * together with a payment-method-shown event for the session. The descriptor matching the current
 * payment method selection supplies the payment method and merchant id, and settings supply
 * amount, currency, order and customer data. A missing merchant id, order id or resolved value
 * ends the call with IllegalArgumentException before anything is logged.
 */
package io.primer.android.internal

import io.primer.android.payment.async.ipay88.IPay88CardPaymentMethodDescriptor
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PaymentRequestBuilder(
    private val service: LatestStateSource,
    private val sessionId: String
) {

    suspend operator fun invoke(
        descriptors: List<CreditCardInputImpl>
    ) {
        // If no descriptor matches the selected id, the cast of null fails, as does a match of
        // another descriptor type.
        val descriptor = descriptors.firstOrNull {
            it.config.id ==
                (service.paymentMethodSelection.current().id)
        } as IPay88CardPaymentMethodDescriptor
        val repo = service
        val eventLogger = repo.eventLogger

        val shownEvent = PaymentMethodShownEvent(sessionId)
        val merchantCode = repo.iPay88Config.merchantCode()
        val backendCallbackUrl = repo.iPay88Config.backendCallbackUrl() ?: ""
        val paymentMethod = descriptor.paymentMethod
        val merchantId = descriptor.config.options?.merchantId
            ?: throw IllegalArgumentException("Required value was null.")

        // amount in major units, formatted for its currency but without the currency symbol
        val settingsCurrency = repo.config.settings.currency
        val currentAmount = repo.config.settings.currentAmount
        // An absent currency, a negative amount or an unknown currency code leaves no amount.
        val monetaryAmount = if (settingsCurrency != null && currentAmount >= 0) {
            try {
                MonetaryAmount(currentAmount, Currency.getInstance(settingsCurrency).currencyCode)
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
        val formattedAmount = monetaryAmount?.let { money ->
            val format = NumberFormat.getCurrencyInstance()
            val currency = Currency.getInstance(money.currencyCode)
            format.currency = currency
            format.maximumFractionDigits = currency.defaultFractionDigits
            format.minimumFractionDigits = currency.defaultFractionDigits
            val symbols = (format as DecimalFormat).decimalFormatSymbols
            symbols.currencySymbol = ""
            format.decimalFormatSymbols = symbols
            // Minor units are scaled by the currency's default fraction digits: 1050 in USD
            // becomes 10.5, formatted as "10.50" under a US locale, while 500 in JPY stays "500".
            // With no amount, toString turns null into the text "null".
            format.format(money.value / 10.0.pow(currency.defaultFractionDigits))
        }.toString()

        val orderId = repo.iPay88Config.source.data.orderId
            ?: throw IllegalArgumentException("Required value was null.")
        val lineItems = repo.config.settings.order.lineItems
        // Descriptions are joined with ", ", so ["A", null] gives "A, "; names are used only when
        // that join is empty, meaning no items or a single item without a description.
        val items = lineItems
            .joinToString { it.description ?: "" }
            .ifEmpty {
                lineItems
                    .joinToString { it.name ?: "" }
            }
        val currency = repo.config.settings.currency
        val country = repo.config.settings.order.countryCode?.name
        // Null name parts become empty, so a customer with no names yields a single space.
        val customerName = repo.config.settings.customer.run {
            "${firstName ?: ""} ${lastName ?: ""}"
        }
        val email = repo.config.settings.customer.emailAddress
        val resolvedValue = withContext(Dispatchers.IO) {
            resolveIpay88Value(repo)
        }
            ?: throw IllegalArgumentException("Required value was null.")

        val eventEnvelope = listOf(
            shownEvent,
            IPay88Event(
                merchantCode,
                backendCallbackUrl,
                sessionId,
                paymentMethod,
                0,
                merchantId,
                formattedAmount,
                orderId,
                items,
                currency,
                country,
                customerName,
                email,
                resolvedValue,
                ""
            )
        )

        eventLogger.log(eventEnvelope)
    }
}
