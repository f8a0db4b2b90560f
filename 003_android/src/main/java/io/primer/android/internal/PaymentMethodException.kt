/*
 * Pairs a payment method type with an optional error code and message.
 */
package io.primer.android.internal

internal class PaymentMethodException(
    val paymentMethodType: PaymentMethodType,
    val errorCode: String?,
    val errorMessage: String?
) : Exception()
