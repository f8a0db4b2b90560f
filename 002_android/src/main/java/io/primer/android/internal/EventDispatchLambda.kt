/*
 * Forwards each session event, with the stored resume handler, to the interactor's payment-result
 * resolver.
 */
package io.primer.android.internal

internal class EventDispatchLambda(
    private val dispatcher: ResumePaymentsInteractor,
    private val source: ResumeParams
) {
    suspend operator fun invoke(event: SessionEvent) {
        dispatcher.paymentResultEventsResolver.resolve(event, source.resumeHandler)
    }
}
