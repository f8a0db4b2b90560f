/*
 * Passes each component error to a handler, cancelling unfinished handling when a newer error
 * arrives.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.collectLatest

internal class ComponentErrorCollector(private val holder: ComponentHolder) {

    suspend fun collect() {
        holder.container.componentError
            .collectLatest(ComponentErrorHandler(null))
    }
}
