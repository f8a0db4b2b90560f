package io.primer.android.internal

/**
 * Google Pay's payment instrument: the payment token of the sheet's payment data, made for the
 * session's Google Pay merchant ([merchantId]).
 */
internal data class GooglePayPaymentInstrumentParams(
    override val paymentMethodType: String,
    val paymentMethodConfigId: String,
    val merchantId: String,
    val token: String,
) : BaseVaultPaymentInstrumentParams(paymentMethodType)
