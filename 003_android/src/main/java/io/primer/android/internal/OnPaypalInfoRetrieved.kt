/*
 * PayPal event wrapping a PaypalOrderInfo; as a data class, equality follows that value.
 */
package io.primer.android.internal

internal data class OnPaypalInfoRetrieved(val paypalOrderInfo: PaypalOrderInfo) : PaypalEvent()
