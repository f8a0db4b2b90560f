/*
 * Handles a flow error by posting Unit to the owner's resultSignal, whatever the throwable.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FlowErrorSignal(private val owner: PaymentMethodsViewModel) {
    suspend fun FlowCollector<PaymentMethodsState>?.invoke(e: Throwable) {
        owner.resultSignal.postValue(Unit)
    }
}
