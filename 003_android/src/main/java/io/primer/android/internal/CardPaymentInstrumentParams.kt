package io.primer.android.internal

/**
 * The card a payment is made with, as the tokenization request sends it.
 */
internal data class CardPaymentInstrumentParams(
    val number: String,
    val expirationMonth: String,
    val expirationYear: String,
    val cvv: String,
    val cardholderName: String?,
) : BaseVaultPaymentInstrumentParams("PAYMENT_CARD")
