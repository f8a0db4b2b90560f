/*
 * SDK event that carries a payment method type as a string.
 */
package io.primer.android.internal

internal data class LoadConfiguration(val paymentMethodType: String) : SdkEvent()
