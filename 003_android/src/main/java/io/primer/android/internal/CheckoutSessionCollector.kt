/*
 * Starts a checkout session for the configured payment method type, then signals completion by
 * emitting a single Unit to the collector.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import kotlinx.coroutines.flow.FlowCollector

internal class CheckoutSessionCollector(
    private val source: CheckoutSource,
    private val params: CheckoutParams
) {

    suspend fun collect(collector: FlowCollector<Unit>) {
        source.sessionInteractor.start(params.paymentMethodType, PrimerSessionIntent.CHECKOUT)
        // This emit runs only after start returns. If start throws, nothing is emitted.
        collector.emit(Unit)
    }
}
