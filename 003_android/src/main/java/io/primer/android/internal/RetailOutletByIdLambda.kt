/*
 * Looks up a retail outlet by id in the repository's local list and stores it on the repository.
 * The stored value is null when no outlet matches.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal class RetailOutletByIdLambda(
    private val `$this`: RetailOutletRepository,
    private val `$id`: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flowOf(`$this`.localDataSource.retailOutlets)
            .mapLatest {
                it
            }.first()
            .firstOrNull { outlet -> outlet.id == `$id` }.let { `$this`.retailOutlet = it }
    }
}
