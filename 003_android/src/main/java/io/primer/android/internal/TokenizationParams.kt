/*
 * Use-case parameters that pair vault instrument parameters with an optional session intent, which
 * is read through a getter. Data-class equality covers both values.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent

internal data class TokenizationParams(
    val paymentInstrumentParams: BaseVaultPaymentInstrumentParams,
    private val paymentMethodIntent: PrimerSessionIntent?
) : UseCaseParams {
    fun getPaymentMethodIntent() = paymentMethodIntent

    override fun toString(): String =
        "TokenizationParamsV2(paymentInstrumentParams=$paymentInstrumentParams, " +
            "paymentMethodIntent=$paymentMethodIntent)"
}
