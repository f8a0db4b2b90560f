/*
 * Holds an alternative payment method's title, token ID and type.
 */
package io.primer.android.internal

data class AlternativePaymentMethodData(
    val title: String,
    val tokenId: String,
    val type: AlternativePaymentMethodType,
) : PaymentMethodData2
