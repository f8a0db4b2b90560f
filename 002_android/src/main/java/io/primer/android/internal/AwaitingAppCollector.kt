/*
 * Sets the checkout view model status to AWAITING_APP when invoked; the passed collector is not
 * used.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class AwaitingAppCollector(private val stateHolder: CheckoutViewModel) {
    suspend operator fun invoke(collector: FlowCollector<*>) {
        stateHolder.updateStatus(PaymentStatus.AWAITING_APP)
    }
}
