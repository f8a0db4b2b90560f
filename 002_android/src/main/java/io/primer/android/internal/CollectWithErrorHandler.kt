/*
 * Collects the flow through a delegating collector, passes any Exception to onError, then rethrows
 * it so the caller still sees the failure.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectWithErrorHandler<T>(
    private val flow: Flow<T>,
    private val onError: (Exception) -> Unit
) {
    suspend operator fun invoke(collector: FlowCollector<T>) = try {
        flow.collect(DelegatingFlowCollector(collector))
    } catch (e: Exception) {
        onError(e)
        throw e
    }
}
