package io.primer.android.internal

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.data.payments.configure.retailOutlets.RetailOutletsList
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

/** The retail outlets of the session's XENDIT_RETAIL_OUTLETS method, and the one the buyer chose. */
internal interface RetailOutletRepository {
    val localDataSource: ItemCache
    var retailOutlet: RetailOutlet?

    /** Fetches the outlets of the method whose config id [params] names, and caches them. */
    suspend fun fetchRetailOutlets(params: RetailOutletParams): RetailOutletsList
}

/** The retail outlets last fetched; null until the first fetch. */
internal class ItemCache {
    private val state = MutableStateFlow<RetailOutletsList?>(null)

    val retailOutlets: List<RetailOutlet> get() = state.value?.retailOutlets.orEmpty()

    fun get(): Flow<RetailOutletsList?> = state

    fun update(outlets: RetailOutletsList) {
        state.value = outlets
    }
}

/**
 * POST {coreUrl}/rpc with the method's config id (the SDK writes no path for it; the stand-in serves this one, as for
 * the bank issuers): the retail outlets where the buyer can pay.
 */
internal class RemoteRetailOutletBankDataSource(private val httpClient: PrimerHttpClient) {
    suspend fun execute(request: BaseRemoteRequest): List<RetailOutletDataResponse> =
        httpClient.suspendPost(
            "${request.configuration.coreUrl}/rpc",
            request.data as RetailOutletDataRequest,
            RetailOutletResultDataResponse::class.java,
        ).value.result
}

internal data class RetailOutletResultDataResponse(val result: List<RetailOutletDataResponse>) : BillingAgreementResponse {
    internal companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer {
            RetailOutletResultDataResponse(
                it.optJSONArray("result")?.toSequence()?.map { o -> RetailOutletDataResponse.fromJson(o as JSONObject) }?.toList().orEmpty()
            )
        }
    }
}
