package io.primer.android.internal

/**
 * The payment instrument of a payment method that the buyer completes away from the app: its
 * [type] of payment and the [locale] the page is shown in.
 */
internal abstract class PaymentInstrumentParams(
    paymentMethodType: String,
    val locale: String,
    val type: PaymentFlowType,
) : BaseVaultPaymentInstrumentParams(paymentMethodType)
