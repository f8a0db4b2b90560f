package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Combines a remote data source, an ItemCache and local configuration. Work runs on Dispatchers.IO
 * unless another dispatcher is passed.
 */
internal class RetailOutletDataRepository(
    private val remoteRetailOutletBankDataSource: RemoteRetailOutletBankDataSource,
    private val localRetailOutletDataSource: ItemCache,
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : RetailOutletRepository {

    private var retailOutlet: RetailOutlet? = null

}
