/*
 * Vault parameters for the "KLARNA" type, with an optional customer token and required session
 * data.
 */
package io.primer.android.internal

internal data class KlarnaVaultPaymentInstrumentParams(
    val klarnaCustomerToken: String?,
    val sessionData: KlarnaSessionData
) : BaseVaultPaymentInstrumentParams("KLARNA")
