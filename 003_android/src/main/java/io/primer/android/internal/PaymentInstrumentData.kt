package io.primer.android.internal

/** The payment instrument of a tokenization request: the payment method's config, its [sessionInfo] and its flow [type]. */
internal abstract class PaymentInstrumentData<T : SessionInfoDataRequest>(
    open val paymentMethodType: String,
    open val paymentMethodConfigId: String,
    open val sessionInfo: T,
    open val type: PaymentFlowType,
)
