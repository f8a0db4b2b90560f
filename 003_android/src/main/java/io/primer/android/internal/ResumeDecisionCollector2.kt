/*
 * Resumes a payment with the holder's resume token, or with an empty string when the token is
 * null, and collects the resulting flow to completion while ignoring its values.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler

private class ResumeDecisionCollector2(
    private val owner: PaymentRepositoryHolder,
    private val sessionId: String,
    private val decisionHandler: PrimerResumeDecisionHandler
) {

    suspend fun invokeSuspend() {
        val params = ResumePaymentParams(
            resumeToken = owner.resumeToken.orEmpty(),
            sessionId = sessionId,
            resumeDecisionHandler = decisionHandler
        )
        owner.resumePaymentInteractor.execute(params)
            .collect { }
    }
}
