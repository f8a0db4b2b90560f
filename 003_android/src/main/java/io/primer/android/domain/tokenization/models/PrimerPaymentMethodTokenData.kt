package io.primer.android.domain.tokenization.models

/**
 * A tokenized payment method as handed to the merchant: the [token] that a payment is created
 * with, and the type of the payment instrument tokenized (e.g. PAYMENT_CARD).
 */
data class PrimerPaymentMethodTokenData(
    val token: String,
    val paymentInstrumentType: String = "",
)
