package io.primer.android.internal

/**
 * What [CompletePaymentUseCase] hands to the repository, in this order: the payment's complete URL
 * ([redirectResultData]), the name of the field sent ([returnUrl]) and its value
 * ([paymentMethodType]).
 */
internal data class CompletePaymentParams(
    val redirectResultData: String,
    val returnUrl: String,
    val paymentMethodType: String,
)
