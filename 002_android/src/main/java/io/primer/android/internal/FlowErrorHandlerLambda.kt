/*
 * Acts as a flow catch handler that hands each error to the base resolver as a payment-resume
 * event, emitting nothing and not rethrowing.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class FlowErrorHandlerLambda(
    private val interactor: ResumePaymentsInteractor
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        interactor.baseErrorEventResolver.resolve(error, ReportEventType.PAYMENT_RESUME)
    }
}
