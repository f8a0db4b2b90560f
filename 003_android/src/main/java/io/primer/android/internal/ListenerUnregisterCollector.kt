/*
 * Flow completion handler that unregisters the stored network callback from the held service.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ListenerUnregisterCollector(
    private val listenerHolder: ContextStateStore,
) : suspend (FlowCollector<*>, Throwable?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<*>,
        e: Throwable?,
    ) {
        // Runs whether the flow ended normally or with an error, since the throwable is ignored;
        // with no service, nothing happens.
        listenerHolder.service.value?.unregisterNetworkCallback(listenerHolder.store.value)
    }
}
