/*
 * Bundles the SDK settings with a session token and an intent, and derives values from them on
 * each call. The currency code and current amount become a MonetaryAmount, or null. The intent
 * decides whether a single payment method is preselected and which screen opens. Nothing is
 * cached, so changing settings or intent changes the next result.
 */
package io.primer.android.data.settings.internal

import io.primer.android.PrimerSessionIntent
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.internal.MonetaryAmount
import io.primer.android.internal.PaymentScreen
import java.util.Currency

internal data class PrimerConfig(
    var settings: PrimerSettings = PrimerSettings()
) {

    internal var clientTokenBase64: String? = null
    /**
     * Replacing intent changes what isStandalonePaymentMethod, getPaymentMethodIntent and toPlace
     * return, because each reads it on every call.
     */
    internal var intent: PrimerIntent = PrimerIntent()

    internal fun getMonetaryAmount(): MonetaryAmount? {
        val currencyCode = settings.order.currencyCode
        val amount = settings.currentAmount

        // Zero is accepted. A missing currency or amount, or a negative amount, gives null instead
        // of an exception.
        if (currencyCode == null || amount == null || amount < 0) {
            return null
        }

        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217,
        // and that case becomes null here. A valid code such as "USD" comes back as "USD".
        return try {
            MonetaryAmount(amount, Currency.getInstance(currencyCode).currencyCode)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * True whenever the intent carries any payment method type.
     */
    internal val isStandalonePaymentMethod: Boolean
        get() = intent.paymentMethodType != null

    internal fun getPaymentMethodIntent(): PrimerSessionIntent = intent.paymentMethodIntent

    /**
     * Uses the same settings fields and the same null and validation rules as getMonetaryAmount.
     */
    internal fun getMonetaryAmountWithSurcharge(): MonetaryAmount? {
        val amount = settings.currentAmount
        val currencyCode = settings.order.currencyCode

        if (currencyCode == null || amount == null || amount < 0) {
            return null
        }

        return try {
            MonetaryAmount(amount, Currency.getInstance(currencyCode).currencyCode)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Returns universal checkout for the checkout intent,
     *
     * Returns vault manager otherwise.
     */
    internal fun toPlace(): PaymentScreen = if (intent.paymentMethodIntent == PrimerSessionIntent.CHECKOUT) {
        PaymentScreen.UNIVERSAL_CHECKOUT
    } else {
        PaymentScreen.VAULT_MANAGER
    }
}
