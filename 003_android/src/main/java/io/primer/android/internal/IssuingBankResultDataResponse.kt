/*
 * Deserializes an issuing-bank list: the static deserializer maps each element of the JSON
 * "result" array through IssuingBankResultMapper.
 */
package io.primer.android.internal

import io.primer.android.data.rpc.banks.models.IssuingBankResponse
import org.json.JSONObject

internal data class IssuingBankResultDataResponse(val result: List<IssuingBankResponse>) :
    BillingAgreementResponse {
    internal companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer {
            // A missing or non-array "result" yields an empty list rather than an error.
            IssuingBankResultDataResponse(
                it.optJSONArray("result")?.toSequence()?.map(
                    IssuingBankResultMapper
                )?.toList().orEmpty()
            )
        }
    }
}

/** One bank of the "result" array. */
internal object IssuingBankResultMapper : (Any) -> IssuingBankResponse {
    /**
     * Each element must be a JSONObject with id, name, disabled and iconUrl; otherwise the cast or
     * a getter throws.
     */
    override fun invoke(json: Any): IssuingBankResponse = (json as JSONObject).let {
        IssuingBankResponse(it.getString("id"), it.getString("name"), it.getBoolean("disabled"), it.getString("iconUrl"))
    }
}
