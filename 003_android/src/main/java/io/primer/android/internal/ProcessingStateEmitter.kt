/*
 * Flow start action that posts AWAITING_APP to the view model's awaiting state without emitting
 * anything to the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ProcessingStateEmitter(private val viewModel: PrimerViewModel) :
    suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        viewModel.awaitingState.postValue(AwaitingState.AWAITING_APP)
    }
}
