/*
 * Emits whether an action is allowed: only when enabled and the payment status is NONE or ERROR.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class PaymentStatusEmitLambda : suspend (FlowCollector<Boolean>, PaymentStatus, Boolean) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        status: PaymentStatus,
        enabled: Boolean,
    ) {
        // E.g. enabled with ERROR emits true, enabled with any other status emits false, and
        // disabled always emits false.
        collector.emit(
            enabled && status in setOf(
                PaymentStatus.NONE,
                PaymentStatus.ERROR,
            ),
        )
    }
}
