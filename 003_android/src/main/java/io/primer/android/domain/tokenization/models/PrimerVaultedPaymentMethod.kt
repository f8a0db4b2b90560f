package io.primer.android.domain.tokenization.models

import io.primer.android.data.tokenization.models.PaymentInstrumentData

/**
 * A payment method saved for the session's customer: its [id] (what the vault manager pays with
 * or deletes), the type of method, the instrument's data (a card's network and last digits), and
 * the 3DS authentication it was vaulted with, when there was one.
 */
data class PrimerVaultedPaymentMethod(
    val id: String,
    val paymentMethodType: String,
    val analyticsId: String,
    val token: String,
    val paymentInstrumentData: PaymentInstrumentData,
    val threeDSecureAuthentication: AuthenticationDetails?,
) {
    data class AuthenticationDetails(
        val status: String,
        val transactionId: String?,
        val responseCode: String?,
        val challengeId: String?,
        val description: String?,
    )
}
