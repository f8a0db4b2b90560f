package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ListenerRemovalCollector(
    private val state: ListenerState
) {

    // Detaches the state's listener from its provider once the flow completes.
    suspend fun collect(collector: FlowCollector<Any?>, cause: Throwable?) {
        val itemProvider by state.itemProvider
        val listener by state.listenerProvider
        (itemProvider as DefaultItemProvider).apply {
            listeners.remove(listener)
            // Runs after removal, whatever cause is, so it sees the reduced listener set.
            updateActive()
        }
    }
}
