/*
 * Carries the payment method and locale that sit nested inside an issuing bank request.
 */
package io.primer.android.data.rpc.banks.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IssuingBankDataParameters(
    val paymentMethod: String,
    val locale: String
)
