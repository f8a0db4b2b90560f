package io.primer.android.internal

/**
 * The card's values as tokenization takes them.
 */
internal interface CreditCardInput
