package io.primer.android.banks.implementation.rpc.data.datasource

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.data.rpc.banks.models.IssuingBankRequest
import io.primer.android.data.rpc.banks.models.IssuingBankResponse
import io.primer.android.internal.BaseRemoteRequest
import io.primer.android.internal.IssuingBankResultDataResponse

/**
 * POST {coreUrl}/rpc with the FETCH_BANK_ISSUERS command (the SDK writes no path for it; the
 * stand-in serves this one): the banks of a payment method for a locale.
 */
internal class RemoteIssuingBankSuspendDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(request: BaseRemoteRequest): List<IssuingBankResponse> =
        httpClient.suspendPost(
            "${request.configuration.coreUrl}/rpc",
            request.data as IssuingBankRequest,
            IssuingBankResultDataResponse::class.java,
        ).value.result
}

/** The banks last fetched, which a search filters. */
internal class LocalIssuingBankDataSource {
    @Volatile
    var banks: List<IssuingBankResponse> = emptyList()
}
