package io.primer.android.internal

internal data class IssuingBankResultDataResponse(val result: List<IssuingBankResultResponse>) :
    BillingAgreementResponse {
    internal companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer {
            // A missing "result" array gives an empty list; each element is mapped by
            // IssuingBankResultMapper.
            IssuingBankResultDataResponse(
                it.optJSONArray("result")?.toSequence()?.map(
                    IssuingBankResultMapper
                )?.toList().orEmpty()
            )
        }
    }
}
