/*
 * Turns each state from the owner's state source into a new PaymentRequestBuilder and sends the
 * results to LatestStateSink. mapLatest cancels the work for a state once a newer state arrives.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.mapLatest

internal class LatestFlowCollector(
    private val owner: LatestStateSource, private val token: String
) {
    suspend fun collect(scope: CoroutineScope) {
        val stateSink = owner.stateSource.states().mapLatest {
            PaymentRequestBuilder(owner, token)
        }
        stateSink.collect(LatestStateSink)
    }
}
