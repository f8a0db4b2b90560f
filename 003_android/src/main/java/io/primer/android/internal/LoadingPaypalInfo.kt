/*
 * Handling state for loading PayPal info: the config id plus an optional order id.
 */
package io.primer.android.internal

data class LoadingPaypalInfo(
  val paymentMethodConfigId: String,
  val orderId: String?,
) : HandlingState()
