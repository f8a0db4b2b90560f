package io.primer.android.internal

/**
 * The payment instrument data that one payment method collects for tokenization.
 */
internal abstract class BaseVaultPaymentInstrumentParams(open val paymentMethodType: String)
