/*
 * Runs the payments flow use case for one payment method token and its resume decision handler.
 * Each result is collected by a ResumeCollector built from the same repository holder, and collect
 * suspends until the flow completes.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler
import kotlinx.coroutines.CoroutineScope

class ResumeDecisionCollector(
    private val repository: PaymentRepositoryHolder,
    private val token: String,
    private val decisionHandler: PrimerResumeDecisionHandler
) {
    suspend fun collect(scope: CoroutineScope) {
        repository.paymentsFlowUseCase.execute(
            PaymentMethodToken(
                paymentMethodToken = token,
                resumeDecisionHandler = decisionHandler
            )
        ).collect(ResumeCollector(repository))
    }
}
