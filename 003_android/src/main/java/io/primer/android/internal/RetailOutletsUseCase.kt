/*
 * Provides retail outlets sorted by name. Local data is preferred, and a fetch happens only when
 * the local source yields null. The work runs on the given dispatcher, which is Dispatchers.IO by
 * default.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletParams
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest

internal class RetailOutletsUseCase (
    private val retailOutletRepository: RetailOutletRepository,
    private val dispatcher: CoroutineDispatcher,
) : UseCase<RetailOutletParams, List<RetailOutlet>?>() {

    constructor(
        retailOutletRepository: RetailOutletRepository
    ) : this(
        retailOutletRepository = retailOutletRepository,
        dispatcher = Dispatchers.IO
    )

    override fun execute(params: RetailOutletParams): Flow<List<RetailOutlet>?> {
        // The cast fails with ClassCastException for any other RetailOutletRepository
        // implementation.
        val repository = retailOutletRepository as RetailOutletDataRepository
        // transformLatest cancels a fetch still running when the local source emits again, so only
        // the newest value reaches the sorting steps.
        return repository.localDataSource.get().transformLatest { retailOutlets ->
            emit(retailOutlets ?: repository.fetchRetailOutlets(params))
        }.mapLatest {
            it?.retailOutlets
        }.mapLatest {
            it?.sortedBy { outlet -> outlet.name }
        }.flowOn(dispatcher)
    }
}
