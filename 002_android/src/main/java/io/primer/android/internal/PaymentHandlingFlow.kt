/*
 * Picks a Boolean flow from the configured payment handling mode, then collects it with the client
 * token, sending any error to the owner's catcher.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

class PaymentHandlingFlow (private val owner: PaymentHandlingDelegate, private val clientToken: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow: Flow<Boolean> = when (owner.config.settings.paymentHandling) {
            // Auto mode pairs the observed source of the owner's client token factory with this
            // token.
            PrimerPaymentHandling.AUTO -> {
                val factory = owner.clientTokenFlowFactory
                ParameterizedFlow(factory.source.observe(), factory, clientToken)
            }
            // Manual mode emits a single true without observing the token source.
            PrimerPaymentHandling.MANUAL -> flowOf(true)
        }
        flow.catch(PaymentHandlingErrorCatcher(owner)).collect(PaymentHandlingCollector(owner, clientToken))
    }
}
