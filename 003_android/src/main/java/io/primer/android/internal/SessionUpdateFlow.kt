/*
 * Updates the intent for the configured payment method type to the next intent, then emits a
 * single Unit only after that update returns.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

class SessionUpdateFlow(
    private val `handler`: TokenizationFlowHandler,
    private val `params`: SessionParams
) {
    suspend fun collect(collector: FlowCollector<Unit>) {
        `handler`.intentUpdater.update(
            `params`.tokenizationConfig.paymentMethodConfig.paymentMethodType,
            `params`.nextIntent
        )
        collector.emit(Unit)
    }
}
