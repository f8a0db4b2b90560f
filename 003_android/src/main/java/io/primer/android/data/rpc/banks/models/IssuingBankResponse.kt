/*
 * Serializable record for one issuing bank, including whether it is disabled.
 */
package io.primer.android.data.rpc.banks.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IssuingBankResponse(
    val id: String,
    val name: String,
    val disabled: Boolean,
    val iconUrl: String
)
