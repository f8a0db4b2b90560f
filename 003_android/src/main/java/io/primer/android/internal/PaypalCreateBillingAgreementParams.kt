/*
 * Use-case input pairing a payment method config ID with success and cancel URLs.
 */
package io.primer.android.internal

internal data class PaypalCreateBillingAgreementParams(
    val paymentMethodConfigId: String,
    val successUrl: String,
    val cancelUrl: String
) : UseCaseParams
