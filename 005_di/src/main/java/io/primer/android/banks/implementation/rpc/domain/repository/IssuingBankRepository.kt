package io.primer.android.banks.implementation.rpc.domain.repository

import io.primer.android.domain.rpc.banks.models.IssuingBank

internal interface IssuingBankRepository {
    /** Fetches the banks of [paymentMethodType] for [locale]. */
    suspend fun getIssuingBanks(paymentMethodType: String, locale: String): List<IssuingBank>

    /** The banks last fetched. */
    fun getCachedIssuingBanks(): List<IssuingBank>
}
