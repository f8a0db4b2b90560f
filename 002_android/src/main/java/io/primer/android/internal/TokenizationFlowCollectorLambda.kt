/*
 * Runs payment creation for a resume token and its decision handler, and sends every emitted
 * result to a TokenizationFlowCollector bound to the same manager.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler
import kotlinx.coroutines.CoroutineScope

internal class TokenizationFlowCollectorLambda(
    private val repository: PaymentTokenizationManager,
    private val key: String,
    private val handler: PrimerResumeDecisionHandler
) {

    suspend operator fun invoke(scope: CoroutineScope) {
         // collect suspends until the flow completes, so invoke does not return until the payment
         // flow ends or throws.
         repository.createPaymentInteractor.execute(
            ResumeTokenRequest(key, handler)
        ).collect(
                TokenizationFlowCollector(
                    repository
                )
            )
    }
}
