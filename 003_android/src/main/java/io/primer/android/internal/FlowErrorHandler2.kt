/*
 * Reacts to a flow failure by passing the state provider's current state to the state listener.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class FlowErrorHandler2(private val state: AnalyticsComponent) {

    suspend fun handle(collector: FlowCollector<*>, e: Throwable) {
        state.stateListener.onStateChanged(state.stateProvider.currentState())
    }
}
