/*
 * Passes tokenization success on to the app. handle suspends while a Runnable on the main
 * dispatcher records the onTokenizeSuccess analytics event and gives the token data plus a
 * decision handler to the headless checkout listener. When the app calls
 * continueWithNewClientToken, the suspended call returns a successful Pending decision carrying
 * that client token. Unlike the resume counterpart, tracking happens inside the Runnable on the
 * main thread.
 */
package io.primer.android.components.implementation.completion

import io.primer.android.completion.PrimerHeadlessUniversalCheckoutResumeDecisionHandler
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.internal.AnalyticsEvent
import io.primer.android.internal.AnalyticsRepository
import io.primer.android.payments.core.create.domain.handler.PostTokenizationHandler
import io.primer.android.payments.core.create.domain.model.PaymentDecision
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class DefaultPostTokenizationHandler(
    private val analyticsRepository: AnalyticsRepository,
    private val coroutineDispatcher: MainCoroutineDispatcher = Dispatchers.Main
) : PostTokenizationHandler {

    override suspend fun handle(
        paymentMethodTokenData: PrimerPaymentMethodTokenData
    ): Result<PaymentDecision> {
        return suspendCoroutine { continuation ->
            coroutineDispatcher.dispatch(
                coroutineDispatcher.immediate,
                object : Runnable {
                    override fun run() {
                        val checkoutListener = PrimerHeadlessUniversalCheckout.instance.checkoutListener
                        analyticsRepository.track(
                            AnalyticsEvent("PrimerHeadlessUniversalCheckout.onTokenizeSuccess")
                        )
                        val handler = createManualDecisionHandler(continuation)
                        checkoutListener
                            ?.onTokenizeSuccess(paymentMethodTokenData, handler)
                    }
                }
            )
        }
    }

    private fun createManualDecisionHandler(continuation: Continuation<Result<PaymentDecision>>) = object :
        PrimerHeadlessUniversalCheckoutResumeDecisionHandler {
        override fun continueWithNewClientToken(clientToken: String) {
            // Each handler wraps exactly one continuation, so this may be called only once,
            // because a second resume throws IllegalStateException.
            continuation.resume(Result.success(PaymentDecision.Pending(clientToken, null)))
        }
    }
}
