package io.primer.android.internal

/**
 * The payment instrument of a payment method that the buyer completes away from the app: its
 * [type] of payment; the locale its page is shown in is kept by each subclass.
 */
internal abstract class PaymentInstrumentParams(
    paymentMethodType: String,
    @Suppress("UNUSED_PARAMETER") locale: String,
    val type: PaymentFlowType,
) : BaseVaultPaymentInstrumentParams(paymentMethodType)
