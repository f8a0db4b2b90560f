/*
 * IPay88 redirect event. It carries the identifiers, amount and reference, product description,
 * optional currency, country and customer details, remark, and the backend callback and deeplink
 * URLs.
 */
package io.primer.android.internal

internal data class OnRedirect(
    val paymentMethodType: String,
    val statusUrl: String,
    val iPay88PaymentMethodId: String,
    val iPayMethod: Int,
    val merchantCode: String,
    val iPay88ActionType: String,
    val amount: String,
    val referenceNumber: String,
    val prodDesc: String,
    val currencyCode: String?,
    val countryCode: String?,
    val customerName: String?,
    val customerEmail: String?,
    val remark: String?,
    val backendCallbackUrl: String,
    val deeplinkUrl: String
) : IPay88Event()
