package io.primer.android.domain.tokenization.models

import io.primer.android.data.tokenization.models.PaymentInstrumentData

/**
 * A tokenized payment method as handed to the merchant: the [token] that a payment is created
 * with, the type of the payment instrument tokenized (e.g. PAYMENT_CARD) and what the server
 * tells of the instrument (a card's network).
 */
data class PrimerPaymentMethodTokenData(
    val token: String,
    val paymentInstrumentType: String = "",
    val paymentInstrumentData: PaymentInstrumentData? = null,
)
