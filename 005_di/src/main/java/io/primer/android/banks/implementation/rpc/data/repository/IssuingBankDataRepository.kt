/*
 * Loads a payment method's issuing banks and caches them. getIssuingBanks finds the method's
 * config id in the loaded configuration, posts the request through the remote source, stores the
 * result in the local source and returns it mapped to IssuingBank. getCachedIssuingBanks maps
 * whatever was stored last, so it holds nothing until getIssuingBanks has succeeded.
 */
package io.primer.android.banks.implementation.rpc.data.repository

import io.primer.android.banks.implementation.rpc.data.datasource.LocalIssuingBankDataSource
import io.primer.android.banks.implementation.rpc.data.datasource.RemoteIssuingBankSuspendDataSource
import io.primer.android.banks.implementation.rpc.domain.repository.IssuingBankRepository
import io.primer.android.data.rpc.banks.models.IssuingBankDataParameters
import io.primer.android.data.rpc.banks.models.IssuingBankRequest
import io.primer.android.data.rpc.banks.models.IssuingBankResponse
import io.primer.android.domain.rpc.banks.models.IssuingBank
import io.primer.android.internal.BaseRemoteRequest
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.PaymentMethodConfigDataResponse
import org.json.JSONObject

/** Fetches the banks with the payment method's config id from the session's configuration. */
internal class IssuingBankDataRepository(
    private val remoteIssuingBankDataSource: RemoteIssuingBankSuspendDataSource,
    private val localIssuingBankDataSource: LocalIssuingBankDataSource,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
) : IssuingBankRepository {
    override suspend fun getIssuingBanks(paymentMethodType: String, locale: String): List<IssuingBank> {
        // Throws IllegalStateException when no configuration has been loaded yet.
        val configuration = checkNotNull(localConfigurationDataSource.configuration) { "The configuration is not loaded" }
        val method = configuration.paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
            .first { it.type == paymentMethodType }
        // A null config id is sent as an empty string.
        val request = IssuingBankRequest(method.id.orEmpty(), FETCH_BANK_ISSUERS, IssuingBankDataParameters(paymentMethodType, locale))
        // If the remote call throws, the cache keeps the banks from the last successful fetch.
        localIssuingBankDataSource.banks = remoteIssuingBankDataSource.execute(BaseRemoteRequest(configuration, request))
        // Returning the cache makes this result and a later getCachedIssuingBanks call give the
        // same banks.
        return getCachedIssuingBanks()
    }

    override fun getCachedIssuingBanks(): List<IssuingBank> = localIssuingBankDataSource.banks.map(::toIssuingBank)

    private fun toIssuingBank(bank: IssuingBankResponse) = IssuingBank(bank.id, bank.name, bank.disabled, bank.iconUrl)

    private companion object {
        const val FETCH_BANK_ISSUERS = "FETCH_BANK_ISSUERS"
    }
}
