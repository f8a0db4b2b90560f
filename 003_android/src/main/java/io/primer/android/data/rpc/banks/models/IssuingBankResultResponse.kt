/*
 * Wraps the bank list, decoded from its result field, as IssuingBankResponse entries.
 */
package io.primer.android.data.rpc.banks.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IssuingBankResultResponse(val result: List<IssuingBankResponse>)
