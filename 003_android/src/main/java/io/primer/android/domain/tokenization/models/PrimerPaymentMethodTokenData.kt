package io.primer.android.domain.tokenization.models

/**
 * A tokenized payment method as handed to the merchant: the [token] that a payment is created
 * with.
 */
data class PrimerPaymentMethodTokenData(
    val token: String,
)
