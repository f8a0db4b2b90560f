/*
 * Carries the inputs for Klarna vault tokenization: a nullable customer token with its session
 * data, and a payment method type that defaults to KLARNA.
 */
package io.primer.android.klarna.implementation.tokenization.domain.model

import io.primer.android.klarna.implementation.session.data.models.KlarnaSessionData

internal data class KlarnaVaultPaymentInstrumentParams(
    val klarnaCustomerToken: String?,
    val sessionData: KlarnaSessionData,
    override val paymentMethodType: String = "KLARNA",
) : KlarnaPaymentInstrumentParams()
