package io.primer.android.payments.core.resume.domain.handler

import io.primer.android.payments.core.create.domain.model.PaymentDecision

/**
 * Hands a resume token to the app, which resumes the payment itself.
 */
interface PostResumeHandler {
    suspend fun handle(resumeToken: String): Result<PaymentDecision>
}
