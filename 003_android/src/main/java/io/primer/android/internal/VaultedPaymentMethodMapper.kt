/*
 * Converts VaultedPaymentMethodData into the domain PrimerVaultedPaymentMethod by copying its id,
 * type, analytics id, token, instrument data and optional authentication details into new domain
 * objects.
 */
package io.primer.android.internal

import io.primer.android.data.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod

fun VaultedPaymentMethodData.toVaultedPaymentMethod(): PrimerVaultedPaymentMethod {
    return with(this) {
        // requireNotNull throws IllegalArgumentException when instrument data is null, so such
        // records cannot be mapped. The local val shadows the property and is smart-cast to
        // non-null.
        val paymentInstrumentData = requireNotNull(paymentInstrumentData)
        // All arguments are positional, so their order must follow the constructor. Swapping two
        // neighbouring fields of the same type, such as first6Digits and last4Digits, would
        // compile and silently exchange their values.
        PrimerVaultedPaymentMethod(
            id,
            paymentMethodType,
            this.analyticsId,
            this.token,
            PaymentInstrumentData(
                paymentInstrumentData.network,
                paymentInstrumentData.cardholderName,
                paymentInstrumentData.first6Digits,
                paymentInstrumentData.last4Digits,
                paymentInstrumentData.expirationMonth,
                paymentInstrumentData.expirationYear,
                paymentInstrumentData.gocardlessMandateId,
                paymentInstrumentData.externalPayerInfo,
                paymentInstrumentData.klarnaCustomerToken,
                paymentInstrumentData.sessionData,
                paymentInstrumentData.mx,
                paymentInstrumentData.mnc,
                paymentInstrumentData.mcc,
                paymentInstrumentData.hashedIdentifier,
                paymentInstrumentData.currencyCode,
                paymentInstrumentData.productId,
                paymentInstrumentData.paymentMethodType,
                paymentInstrumentData.binData,
                paymentInstrumentData.bankName,
            ),
            authenticationDetails?.let {
                // Absent authentication details stay null. Present ones have all five fields
                // copied into the domain type.
                PrimerVaultedPaymentMethod.AuthenticationDetails(
                    it.status,
                    it.transactionId,
                    it.responseCode,
                    it.challengeId,
                    it.description
                )
            }
        )
    }
}
