/*
 * SDK event carrying the title, the payment method type, and the redirect, status and return URLs.
 */
package io.primer.android.internal

internal data class StartRedirect(
    val title: String,
    val paymentMethodType: String,
    val redirectUrl: String,
    val statusUrl: String,
    val returnUrl: String
) : SdkEvent()
