/*
 * Maps the PayPal order-info response into its domain model.
 */
@file:JvmName("PaypalOrderInfoResponseKt")

package io.primer.android.data.payments.paypal.models

import io.primer.android.domain.payments.paypal.models.PaypalOrderInfo

/**
 * Only the payer's email is kept, and it is null when the payer info is absent.
 */
internal fun PaypalOrderInfoResponse.toPaypalOrder() = PaypalOrderInfo(
    this.orderId,
    this.externalPayerInfo?.email
)
