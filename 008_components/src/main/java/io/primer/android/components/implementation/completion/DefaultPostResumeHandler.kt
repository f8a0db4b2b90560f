/*
 * Suspends the payment flow after a resume token arrives, until the app supplies a new client
 * token through the headless checkout listener. The analytics event is recorded first, on the
 * calling thread. A Runnable is then posted to the main dispatcher, and it hands the token and a
 * decision handler to onCheckoutResume. The handler's single callback resumes the suspended call
 * with a Pending decision.
 */
package io.primer.android.components.implementation.completion

import io.primer.android.completion.PrimerHeadlessUniversalCheckoutResumeDecisionHandler
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.internal.AnalyticsEvent
import io.primer.android.internal.AnalyticsRepository
import io.primer.android.payments.core.create.domain.model.PaymentDecision
import io.primer.android.payments.core.resume.domain.handler.PostResumeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class DefaultPostResumeHandler(
    private val analyticsRepository: AnalyticsRepository,
    private val coroutineDispatcher: MainCoroutineDispatcher = Dispatchers.Main
) : PostResumeHandler {
    override suspend fun handle(resumeToken: String): Result<PaymentDecision> {
        analyticsRepository.track(
            AnalyticsEvent("PrimerHeadlessUniversalCheckout.onCheckoutResume")
        )
        // suspendCoroutine keeps handle suspended until the decision handler resumes this
        // continuation, and nothing else in this class completes it.
        return suspendCoroutine { continuation ->
            coroutineDispatcher.dispatch(
                coroutineDispatcher.immediate,
                object : Runnable {
                    override fun run() {
                        val checkoutListener = PrimerHeadlessUniversalCheckout.instance.checkoutListener
                        val handler = createManualDecisionHandler(continuation)
                        checkoutListener?.onCheckoutResume(resumeToken, handler)
                    }
                }
            )
        }
    }

    private fun createManualDecisionHandler(continuation: Continuation<Result<PaymentDecision>>) = object :
        PrimerHeadlessUniversalCheckoutResumeDecisionHandler {
        override fun continueWithNewClientToken(clientToken: String) {
            // A continuation can be resumed only once and a second resume throws
            // IllegalStateException, so each handler's continueWithNewClientToken may be called
            // only one time.
            continuation.resume(Result.success(PaymentDecision.Pending(clientToken, null)))
        }
    }
}
