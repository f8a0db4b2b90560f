/*
 * Finds the configured payment method descriptor whose type equals key. It then fetches retail
 * outlets for that descriptor's title and reports each outcome to resultHandler, as either a list
 * or an error.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutletParams
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest

internal class RetailOutletsFetchAction(
    private val container: DefaultHeadlessManagerDelegate,
    private val key: String,
    private val resultHandler: (List<RetailOutlet>?, Throwable?) -> Unit
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run() {
        // The cast throws ClassCastException if the holder is another implementation.
        val sessionStateHolder = container.sessionStateHolder as DefaultSessionStateHolder
        // Waits for the first descriptor matching the requested payment method type
        val descriptor = sessionStateHolder.configurationDataSource.get()
            .mapLatest { configuration -> sessionStateHolder.paymentMethodDescriptors(configuration) }
            .mapLatest { descriptors -> descriptors.first { it.paymentMethodType == key } }
            .first()
        container.retailOutletsUseCase.fetch(
            RetailOutletParams(
                descriptor.metadata.title ?: ""
            )
        ).catch {
            resultHandler(null, it)
        }.collect {
            resultHandler(it.retailOutlets, null)
        }
    }
}
