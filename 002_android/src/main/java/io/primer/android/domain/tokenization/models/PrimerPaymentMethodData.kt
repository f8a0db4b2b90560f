/*
 * Wraps only the payment method type string, as a data class.
 */
package io.primer.android.domain.tokenization.models

data class PrimerPaymentMethodData(val paymentMethodType: String)
