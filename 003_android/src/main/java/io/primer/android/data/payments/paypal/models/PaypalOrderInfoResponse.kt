/*
 * Serializable PayPal order info with a required order id and optional payer info that defaults to
 * null when missing.
 */
package io.primer.android.data.payments.paypal.models

import kotlinx.serialization.Serializable

@Serializable
internal data class PaypalOrderInfoResponse(
    val orderId: String,
    val externalPayerInfo: PaypalExternalPayerInfo? = null
)
