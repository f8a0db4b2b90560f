/*
 * Fetches retail outlets on the given dispatcher, IO by default, maps them into a
 * RetailOutletsList and caches it in the local source that localDataSource exposes. retailOutlet
 * is a mutable field this class never sets.
 */
package io.primer.android.internal

import io.primer.android.data.payments.configure.retailOutlets.RetailOutletsList
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RetailOutletDataRepository(
    private val remoteRetailOutletBankDataSource: RemoteRetailOutletBankDataSource,
    private val localRetailOutletDataSource: ItemCache,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : RetailOutletRepository {

    override var retailOutlet: RetailOutlet? = null

    override val localDataSource: ItemCache get() = localRetailOutletDataSource

    override suspend fun fetchRetailOutlets(params: RetailOutletParams): RetailOutletsList = withContext(dispatcher) {
        // Without a loaded configuration this throws IllegalStateException before any network call
        // is made.
        val configuration = checkNotNull(localConfigurationDataSource.configuration) { "The configuration is not loaded" }
        val outlets = remoteRetailOutletBankDataSource.execute(
            BaseRemoteRequest(configuration, RetailOutletDataRequest(params.paymentMethodConfigId))
        )
        // The mapped list is written to the cache before it is returned, so the caller and the
        // cache hold the same list.
        RetailOutletsList(RetailOutletMapper().invoke(outlets)).also { localRetailOutletDataSource.update(it) }
    }
}
